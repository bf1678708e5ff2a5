/*
 * Stand-in for the GDT (Tencent Youlianghui) ad SDK (not served here): SDK set-up. start() reports
 * success (posted on the main looper) once initWithoutStart() was given an app id, failure
 * otherwise. Starting loads no ad.
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class GDTAdSdk {
    private static String appId;

    private GDTAdSdk() {
    }

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }

    public static void start(final OnStartListener listener) {
        final boolean configured = appId != null && !appId.isEmpty();
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (configured) {
                    listener.onStartSuccess();
                } else {
                    listener.onStartFailed(new IllegalStateException("GDTAdSdk.initWithoutStart was not given an app id"));
                }
            }
        });
    }
}
