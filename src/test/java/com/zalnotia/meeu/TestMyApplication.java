package com.zalnotia.meeu;

import standin.backend.BackendServer;

/**
 * Robolectric uses this in place of MyApplication (Test + the manifest's application name): the
 * backend stand-in is running, and the app pointed at it, before the app makes its first request.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        BackendServer.start();
        super.onCreate();
    }
}
