/*
 * Ends the server session for the current user. It reads the token from AppLoginUserManager, puts
 * it in the POST body with no URL parameters, and hands the call to HttpRequest.sendRequest. The
 * given handler receives the reply. Response adds nothing to HttpResponse.
 */
package com.zenrilia.shufaapp.global.requests.userSystem;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.HashMap;

/**
 * Invalidates the session token on the server.
 */
public class LogoutRequest {

    public static void sendRequest(ContextWrapper inContext, AESDecodedHttpResponseHandler delegate) {

        HashMap<String, String> urlParam = new HashMap<>();
        HashMap<String, String> bodyParam = new HashMap<>();

        String token = AppLoginUserManager.shareInstance().getToken();
        // The token goes through AppUtility.safeString, unlike the nickname and password requests,
        // which put the caller's token in as given.
        bodyParam.put("token", AppUtility.safeString(token));

        HttpRequest.sendRequest(inContext, "/user/logout", urlParam, bodyParam, delegate);
    }

    public class Response extends HttpResponse {

    }
}
