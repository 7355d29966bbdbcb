package com.zalrilia.anti.quacker;

import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.zalrilia.anti.quacker.Database.SaveReports;
import com.zalrilia.anti.quacker.utils.HttpApiInterface;

import java.util.ArrayList;

/**
 * The application. It points the API at the URL saved in SharedPref, if any, before the first
 * call, and keeps hasinternetAccess current from ConnectivityManager.
 */
public class AppController extends MyApplication {

    private static AppController instance;
    public boolean hasinternetAccess;

    /**
     * The inspection that InspectionFragment prefills from; null starts an empty record.
     */
    public static SaveReports Inspection;
    public static ArrayList<SaveReports> InspectionList = new ArrayList<>();
    public static Location location;
    public static String area;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        String url = new SharedPref(this).GetapiUrl();
        if (url != null) {
            HttpApiInterface.url = url;
        }
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo active = cm.getActiveNetworkInfo();
        hasinternetAccess = active != null && active.isConnected();
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                hasinternetAccess = true;
            }

            @Override
            public void onLost(Network network) {
                hasinternetAccess = false;
            }
        });
    }
}
