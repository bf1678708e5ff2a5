/*
 * Stand-in for Pangle/CSJ ad SDK + GroMore mediation (not served here): creates the ad loaders.
 * Every load answers "no ad" through the listener's error callback, posted on the main looper.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    /** Error code of a request no ad was found for. */
    static final int NO_AD = 20001;
    static final String NO_AD_MESSAGE = "no ad (no ad network here)";

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new NoAdNative();
    }

    private static class NoAdNative implements TTAdNative {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void loadSplashAd(AdSlot adSlot, final CSJSplashAdListener listener, int timeout) {
            if (listener != null) {
                mainHandler.post(() -> listener.onSplashLoadFail(new CSJAdError()));
            }
        }

        @Override
        public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
            if (listener != null) {
                mainHandler.post(() -> listener.onError(NO_AD, NO_AD_MESSAGE));
            }
        }

        @Override
        public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
            if (listener != null) {
                mainHandler.post(() -> listener.onError(NO_AD, NO_AD_MESSAGE));
            }
        }

        @Override
        public void loadBannerExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
            if (listener != null) {
                mainHandler.post(() -> listener.onError(NO_AD, NO_AD_MESSAGE));
            }
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
            if (listener != null) {
                mainHandler.post(() -> listener.onError(NO_AD, NO_AD_MESSAGE));
            }
        }
    }
}
