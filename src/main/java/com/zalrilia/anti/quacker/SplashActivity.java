package com.zalrilia.anti.quacker;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: a public complaint or the officer login. An officer already logged in goes
 * straight to MainActivity.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("true".equals(new SharedPref(this).loggeIn())) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        findViewById(R.id.publicReport).setOnClickListener(v -> startActivity(new Intent(this, PublicActivity.class)));
        findViewById(R.id.officerLogin).setOnClickListener(v -> startActivity(new Intent(this, LoginActivity.class)));
    }
}
