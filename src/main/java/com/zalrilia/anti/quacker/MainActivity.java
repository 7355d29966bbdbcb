/*
 * Builds the officer's screen. It copies the saved location code into AppController.area,
 * refreshes the stored actions when AppController's connection flag is set, and keeps
 * AppController.location fed from GPS once location permission is granted, asking for it first if
 * needed. The dashboard fills content_frame only on a fresh start, and the complaints view goes
 * onto the back stack so Back returns through it.
 */
package com.zalrilia.anti.quacker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.zalrilia.anti.quacker.Database.Geolvl;
import com.zalrilia.anti.quacker.fragment.DashboardFragment;
import com.zalrilia.anti.quacker.fragment.ViewComplainsFragment;
import com.zalrilia.anti.quacker.utils.ServerCalls;

import java.util.List;

/**
 * The officer's screen: content_frame shows the dashboard, and the fragments it opens go on the
 * back stack. Online, it refreshes the local list of actions from the server.
 */
public class MainActivity extends AppCompatActivity {

    public static MainActivity main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        main = this;
        setContentView(R.layout.activity_main);
        AppController.area = new SharedPref(this).GetLocationCode();
        // The flag is read once here; if it is false, no refresh is tried later and the rows saved
        // earlier stay in use.
        if (AppController.getInstance().hasinternetAccess) {
            loadActions();
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            followLocation();
        } else {
            // The answer arrives in onRequestPermissionsResult, which starts following the
            // location only on a grant.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
        findViewById(R.id.complains).setOnClickListener(v -> getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new ViewComplainsFragment(), "ViewComplainsFragment")
                .addToBackStack("ViewComplainsFragment").commit());
        // After a recreation the fragment manager restores content_frame itself, so adding the
        // dashboard again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new DashboardFragment(), "DashboardFragment").commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request gives an empty grantResults, hence the length check before reading
        // index 0.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            followLocation();
        }
    }

    @SuppressLint("MissingPermission")
    void followLocation() {
        LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        // The last GPS fix can be null until a first fix arrives; the listener then overwrites the
        // value on every update, with no minimum time or distance.
        AppController.location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, location -> AppController.location = location);
    }

    /**
     * Replaces the local Geolvl rows, which the forms offer as actions, with the server's list.
     */
    void loadActions() {
        ServerCalls.getInstance().GetActions(new ServerCalls.OnActionsResult() {
            @Override
            public void onSuccess(List<Geolvl> actions) {
                // The old rows are deleted only after the new list has arrived.
                for (Geolvl old : Geolvl.getAll()) {
                    old.delete();
                }
                for (Geolvl action : actions) {
                    action.save();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // The actions saved before stay in use.
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Pops one fragment per Back press; with nothing stacked the dashboard is showing, and the
        // default behaviour closes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
