/*
 * Initializes ActiveAndroid with the application context when the app process starts.
 */
package com.zalrilia.anti.quacker;

import android.app.Application;

import com.activeandroid.ActiveAndroid;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        ActiveAndroid.initialize(this);
    }

}
