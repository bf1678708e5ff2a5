/*
 * Resets a password without a login token. phone_num, the captcha and the new password are posted
 * to the reset endpoint, and the reply goes straight to the delegate with no Response type
 * declared here.
 */
package com.zenrilia.shufaapp.global.requests.userSystem;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;

import java.util.HashMap;

public class UserResetPwdRequest {

    public static void sendRequest(ContextWrapper inContext, String phoneNum, String captcha, String password, AESDecodedHttpResponseHandler delegate) {

        HashMap<String, String> urlParam = new HashMap<>();
        HashMap<String, String> bodyParam = new HashMap<>();

        bodyParam.put("phone_num", phoneNum);
        bodyParam.put("captcha", captcha);
        bodyParam.put("password", password);

        HttpRequest.sendRequest(inContext, "/user/reset_password", urlParam, bodyParam, delegate);
    }
}
