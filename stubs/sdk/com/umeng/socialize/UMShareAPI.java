/*
 * Stand-in for Umeng share/socialize (not served here): fetches a user's profile from a third-
 * party platform app. No platform app (WeChat, QQ) is here, so getPlatformInfo signs nobody in: it
 * reports onStart, then onError (posted on the main looper).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /** Umeng's base library (UMConfigure) accepts a share SDK that declares this field. */
    private static boolean isZyb = true;

    /** The action code of a user-info request. */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, ACTION_GET_PROFILE,
                        new IllegalStateException("no " + platform + " app here to sign in with"));
            }
        });
    }
}
