/*
 * Stand-in for QQ connect (not served here): the result callbacks of a QQ login or API call.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();

    void onWarning(int code);
}
