/*
 * Requests an SMS captcha. The phone number and the purpose's raw string go in the POST body, with
 * no URL parameters, and the handler gets the reply. Response adds nothing to HttpResponse.
 */
package com.zenrilia.shufaapp.global.requests.userSystem;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.HashMap;

/**
 * Asks the server to send an SMS captcha for the given phone number and purpose.
 */
public class UserSendCaptchaRequest {

    public static void sendRequest(ContextWrapper inContext, String phoneNum, UserCaptchaType type, AESDecodedHttpResponseHandler delegate) {

        HashMap<String, String> urlParam = new HashMap<>();
        HashMap<String, String> bodyParam = new HashMap<>();

        bodyParam.put("phone_num", phoneNum);
        // The purpose is sent as type.getRawString(), so a null type throws here before any
        // request is sent.
        bodyParam.put("type", type.getRawString());

        HttpRequest.sendRequest(inContext, "/user/send_captcha", urlParam, bodyParam, delegate);
    }

    public class Response extends HttpResponse {

    }
}
