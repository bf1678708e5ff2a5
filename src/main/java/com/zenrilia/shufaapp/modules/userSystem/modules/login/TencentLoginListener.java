/*
 * Adapts Tencent SDK login events to the three-method Callback: a completion with a JSONObject
 * becomes loginSuccess, any other completion or an error becomes loginFailure, a cancel becomes
 * loginCancel, and warnings are ignored.
 */
package com.zenrilia.shufaapp.modules.userSystem.modules.login;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class TencentLoginListener implements IUiListener {

    /**
     * Package-private, so only code in this package can supply a callback.
     */
    interface Callback {
        void loginSuccess(JSONObject jsonObject);
        void loginFailure();
        void loginCancel();
    }

    private final Callback callback;

    public TencentLoginListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(Object o) {
        if (o instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) o;
            callback.loginSuccess(jsonObject);
        } else {
            callback.loginFailure();
        }
    }

    @Override
    public void onError(UiError uiError) {
        callback.loginFailure();
    }

    @Override
    public void onCancel() {
        callback.loginCancel();
    }

    @Override
    public void onWarning(int i) {

    }
}
