/*
 * Stand-in for QQ connect (not served here): holds the app's QQ session. There is no QQ app or QQ
 * service here, so login() signs nobody in: it reports onError to the listener (posted on the main
 * looper), and a login result handed back reports onCancel or onError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;

public class Tencent {
    /** Error code reported when no QQ app is there to sign in with. */
    private static final int ERROR_NO_QQ = -6;

    private final QQToken qqToken;

    private Tencent(String appId) {
        this.qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent(appId);
    }

    /** Starts a QQ login; with no QQ app here it reports onError. Returns a non-zero code then. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UiError());
                }
            });
        }
        return ERROR_NO_QQ;
    }

    /** Hands a login activity result to the listener: cancelled, or an error (no QQ reply here). */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onError(new UiError());
        }
        return true;
    }

    public boolean isSessionValid() {
        return qqToken.isSessionValid();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public String getOpenId() {
        return qqToken.getOpenId();
    }

    public QQToken getQQToken() {
        return qqToken;
    }
}
