/*
 * Stand-in for QQ connect (not served here): fetches the signed-in QQ user's profile. There is no
 * QQ service here: with a valid session getUserInfo reports onComplete with the stand-in QQ user's
 * nickname and figureurl_qq (see Tencent), else onError (posted on the main looper).
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null || !token.isSessionValid()) {
                    listener.onError(new UiError());
                    return;
                }
                JSONObject profile = new JSONObject();
                try {
                    profile.put("nickname", Tencent.STAND_IN_NICKNAME);
                    profile.put("figureurl_qq", Tencent.STAND_IN_FIGURE_URL);
                } catch (JSONException e) {
                    listener.onError(new UiError());
                    return;
                }
                listener.onComplete(profile);
            }
        });
    }
}
