/*
 * Stand-in for the Baidu mobads SDK, old SplashAd API (not served here): global ad settings.
 */
package com.baidu.mobads;

public final class AdSettings {
    private static boolean supportHttps = false;

    private AdSettings() {
    }

    public static void setSupportHttps(boolean support) {
        supportHttps = support;
    }
}
