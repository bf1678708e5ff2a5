/*
 * Stand-in for QQ connect (not served here): holds the app's QQ session. There is no QQ app or QQ
 * service here, so login() signs in one stand-in QQ user (named below) without asking: it reports
 * onComplete with a new access token, its lifetime and that user's open id (posted on the main
 * looper). A login result handed back reports onCancel or onError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    /** The one stand-in QQ user: open id, nickname and picture address (none). */
    public static final String STAND_IN_OPEN_ID = "qq-stand-in-openid-1";
    public static final String STAND_IN_NICKNAME = "QQ书友";
    public static final String STAND_IN_FIGURE_URL = "";
    /** Lifetime in seconds of a stand-in access token. */
    private static final String TOKEN_LIFETIME = "7776000";

    private final QQToken qqToken;

    private Tencent(String appId) {
        this.qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent(appId);
    }

    /** Signs the stand-in QQ user in: onComplete with access_token, expires_in and openid. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    JSONObject answer = new JSONObject();
                    try {
                        answer.put("access_token", UUID.randomUUID().toString().replace("-", ""));
                        answer.put("expires_in", TOKEN_LIFETIME);
                        answer.put("openid", STAND_IN_OPEN_ID);
                    } catch (JSONException e) {
                        listener.onError(new UiError());
                        return;
                    }
                    listener.onComplete(answer);
                }
            });
        }
        return 0;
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
