/*
 * Stand-in for the Baidu mobads SDK, old SplashAd API (not served here): callbacks of a splash ad.
 */
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
