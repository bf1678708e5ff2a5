/*
 * Sends the change-phone-number call with the stored login token, the new number and its captcha
 * in the form body. Unlike the bind call, no password is sent. The URL map is left empty, and the
 * result reaches the caller through the delegate, with Response.data carrying the phone_number the
 * server reports.
 */
package com.zenrilia.shufaapp.global.requests.userSystem;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.HashMap;

public class UserChangePhoneNumberRequest {

    public static void sendRequest(ContextWrapper inContext, String phoneNum, String captcha, AESDecodedHttpResponseHandler delegate) {

        HashMap<String, String> urlParam = new HashMap<>();
        HashMap<String, String> bodyParam = new HashMap<>();

        AppLoginUserManager userManager = AppLoginUserManager.shareInstance();
        String token = userManager.getToken();
        bodyParam.put("token", AppUtility.safeString(token));

        bodyParam.put("phone_number", phoneNum);
        bodyParam.put("captcha", captcha);

        HttpRequest.sendRequest(inContext, "/user/change_phone_number", urlParam, bodyParam, delegate);
    }

    /**
     * This is an inner, non-static class, so constructing it directly needs an enclosing
     * UserChangePhoneNumberRequest instance.
     */
    public class Response extends HttpResponse {
        public Data data;
        public class Data {
            public String phone_number;
        }
    }
}
