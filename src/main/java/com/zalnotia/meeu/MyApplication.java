package com.zalnotia.meeu;

import android.app.Application;

import app.util.LanguageUtil;

/**
 * The process Application. getInstance() is the app-wide Context for DAOs, preferences, files and
 * request beans; it is set at the start of onCreate.
 */
public class MyApplication extends Application {

    public static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Counts started activities for LanguageUtil.isAppVisible().
        registerActivityLifecycleCallbacks(LanguageUtil.VISIBILITY_TRACKER);
    }
}
