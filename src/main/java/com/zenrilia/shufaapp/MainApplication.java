package com.zenrilia.shufaapp;

import android.app.Application;
import android.content.Context;

/**
 * The application: holds the global context.
 */
public class MainApplication extends Application {

    private static MainApplication mainApplication;

    public static MainApplication getMainApplication() {
        return mainApplication;
    }

    public static Context getContext() {
        return mainApplication.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mainApplication = this;
    }
}
