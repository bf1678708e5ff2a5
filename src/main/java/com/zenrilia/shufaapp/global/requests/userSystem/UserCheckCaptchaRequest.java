/*
 * Asks the server to check a captcha for a phone number and purpose, without any login token.
 * phone_num, the captcha and the UserCaptchaType raw string go in the form body, and Response adds
 * no fields to HttpResponse.
 */
package com.zenrilia.shufaapp.global.requests.userSystem;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.HashMap;

public class UserCheckCaptchaRequest {

    public static void sendRequest(ContextWrapper inContext, String phoneNum, UserCaptchaType type, String captcha, AESDecodedHttpResponseHandler delegate) {

        HashMap<String, String> urlParam = new HashMap<>();
        HashMap<String, String> bodyParam = new HashMap<>();

        bodyParam.put("phone_num", phoneNum);
        // type must not be null, since getRawString is called on it directly; for example,
        // RESET_PWD sends "reset_pwd".
        bodyParam.put("type", type.getRawString());
        bodyParam.put("captcha", captcha);

        HttpRequest.sendRequest(inContext, "/user/check_captcha", urlParam, bodyParam, delegate);
    }

    public class Response extends HttpResponse{

    }
}
