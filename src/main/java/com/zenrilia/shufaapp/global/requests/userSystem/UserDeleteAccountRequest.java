/*
 * Sends the account-deletion call, carrying only the stored login token and a captcha in the form
 * body, and leaves the outcome to the delegate. Response adds no fields to HttpResponse, so only
 * what the base class holds is available to the caller.
 */
package com.zenrilia.shufaapp.global.requests.userSystem;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.HashMap;

public class UserDeleteAccountRequest {

    public static void sendRequest(ContextWrapper inContext, String captcha, AESDecodedHttpResponseHandler delegate) {

        HashMap<String, String> urlParam = new HashMap<>();
        HashMap<String, String> bodyParam = new HashMap<>();

        AppLoginUserManager userManager = AppLoginUserManager.shareInstance();
        String token = userManager.getToken();
        bodyParam.put("token", AppUtility.safeString(token));

        bodyParam.put("captcha", captcha);

        HttpRequest.sendRequest(inContext, "/user/delete_account", urlParam, bodyParam, delegate);
    }

    public class Response extends HttpResponse {

    }
}
