/*
 * Sends the pre-deletion call with the stored token and no other input, and its Response returns
 * the account's phone_number and an is_vip flag. Unlike UserDeleteAccountRequest it needs no
 * captcha, and the token goes into the body as returned by getToken, without
 * AppUtility.safeString.
 */
package com.zenrilia.shufaapp.global.requests.userSystem;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.HashMap;

public class UserPreDeleteAccountRequest {

    public static void sendRequest(ContextWrapper inContext, AESDecodedHttpResponseHandler delegate) {

        HashMap<String, String> urlParam = new HashMap<>();
        HashMap<String, String> bodyParam = new HashMap<>();

        AppLoginUserManager userManager = AppLoginUserManager.shareInstance();
        String token = userManager.getToken();
        bodyParam.put("token", token);

        HttpRequest.sendRequest(inContext, "/user/pre_delete_account", urlParam, bodyParam, delegate);
    }

    public class Response extends HttpResponse {
        public Data data;

        public class Data {
            public String phone_number;
            /**
             * is_vip is boxed, so a missing value stays null rather than false.
             */
            public Boolean is_vip;
        }
    }
}
