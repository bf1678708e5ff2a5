/*
 * Stand-in for QQ connect (not served here): the error reported to IUiListener.onError.
 */
package com.tencent.tauth;

public class UiError {
}
