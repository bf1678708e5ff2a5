/*
 * Stand-in for the Baidu mobads SDK, old SplashAd API (not served here): a splash ad request,
 * started by the constructor. It finds no ad and reports onAdFailed (posted on the main looper).
 */
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {
    private static int maxVideoCacheCapacityMb = 30;

    public SplashAd(Context context, ViewGroup adsParent, final SplashAdListener listener, String adPlaceId, boolean canClick) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no ad (no ad network here)");
            }
        });
    }

    public static void setMaxVideoCacheCapacityMb(int capacityMb) {
        maxVideoCacheCapacityMb = capacityMb;
    }
}
