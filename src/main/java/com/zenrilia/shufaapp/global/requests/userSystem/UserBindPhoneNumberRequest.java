/*
 * Builds and sends the bind-phone-number call. The current login token is read from the
 * AppLoginUserManager singleton and posted in the form body together with the new number, captcha
 * and password, while the URL map stays empty. The server reply is handed to the caller's
 * delegate, and Response describes a successful reply whose data carries a phone_number.
 */
package com.zenrilia.shufaapp.global.requests.userSystem;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.HashMap;

public class UserBindPhoneNumberRequest {

    public static void sendRequest(ContextWrapper inContext, String phoneNum, String captcha, String password, AESDecodedHttpResponseHandler delegate) {

        HashMap<String, String> urlParam = new HashMap<>();
        HashMap<String, String> bodyParam = new HashMap<>();

        AppLoginUserManager userManager = AppLoginUserManager.shareInstance();
        String token = userManager.getToken();
        bodyParam.put("token", AppUtility.safeString(token));

        // The key is phone_number here, not the phone_num used by the login, register, reset and
        // captcha-check requests.
        bodyParam.put("phone_number", phoneNum);
        bodyParam.put("captcha", captcha);
        bodyParam.put("password", password);

        HttpRequest.sendRequest(inContext, "/user/bind_phone_number", urlParam, bodyParam, delegate);
    }

    public class Response extends HttpResponse {
        public Data data;
        public class Data {
            public String phone_number;
        }
    }
}
