/*
 * Stand-in for Pangle/CSJ ad SDK + GroMore mediation (not served here): SDK set-up. init() takes
 * the configuration; start() then reports success (posted on the main looper) when init() was
 * given a configuration with an app id, failure otherwise. Starting loads no ad.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static TTAdConfig config;

    private TTAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(final Callback callback) {
        final boolean configured = config != null && config.getAppId() != null && !config.getAppId().isEmpty();
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (configured) {
                    callback.success();
                } else {
                    callback.fail(4000, "TTAdSdk.init was not given an app id");
                }
            }
        });
    }

    public static void updateAdConfig(TTAdConfig adConfig) {
        if (adConfig != null) {
            config = adConfig;
        }
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
