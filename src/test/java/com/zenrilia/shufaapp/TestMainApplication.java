package com.zenrilia.shufaapp;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric uses this in place of MainApplication: Fresco's native loader has no native library
 * folder here, so it runs in its test mode.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
