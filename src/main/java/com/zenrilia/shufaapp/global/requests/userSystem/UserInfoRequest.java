/*
 * Fetches the logged-in user's info. The token from AppLoginUserManager goes in the POST body, the
 * URL parameters stay empty, and the handler receives the reply. Response types its data field as
 * LoginedUserInfo, so the reply can be read into that model.
 */
package com.zenrilia.shufaapp.global.requests.userSystem;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.models.usersystem.LoginedUserInfo;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.HashMap;

/**
 * Fetches the logged-in user's current info (VIP state, counts, nickname...).
 */
public class UserInfoRequest {

    public static void sendRequest(ContextWrapper inContext, AESDecodedHttpResponseHandler delegate) {

        HashMap<String, String> urlParam = new HashMap<>();
        HashMap<String, String> bodyParam = new HashMap<>();

        String token = AppLoginUserManager.shareInstance().getToken();
        // The token is read at send time, so a token replaced after login is the one sent. It
        // passes through AppUtility.safeString first.
        bodyParam.put("token", AppUtility.safeString(token));

        HttpRequest.sendRequest(inContext, "/user/user_info", urlParam, bodyParam, delegate);
    }

    public class Response extends HttpResponse {
        public LoginedUserInfo data;
    }
}
