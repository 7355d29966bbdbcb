package com.zalrilia.anti.quacker;

import apiserver.ApiServer;

import java.io.IOException;

/**
 * The app as the tests run it: one stand-in server for the whole run, whose URL is saved in the
 * app's setting before AppController starts, as an officer's device would have it saved.
 */
public class ServerApp extends AppController {

    static ApiServer server;

    @Override
    public void onCreate() {
        if (server == null) {
            try {
                server = ApiServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        new SharedPref(this).apiUrl(server.url());
        super.onCreate();
    }
}
