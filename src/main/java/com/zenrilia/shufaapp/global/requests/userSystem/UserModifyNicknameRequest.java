/*
 * Sends a nickname change. The caller's token and the new nickname go in the POST body as token
 * and nick_name, with no URL parameters. The handler gets the reply, which
 * UserModifyNicknameResponse types as UserModifyNicknameInfo.
 */
package com.zenrilia.shufaapp.global.requests.userSystem;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.models.usersystem.UserModifyNicknameInfo;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.HashMap;

/**
 * Changes the nickname. The caller passes the token in.
 */
public class UserModifyNicknameRequest {

    public static void sendRequest(ContextWrapper inContext, String token, String nickname, AESDecodedHttpResponseHandler delegate) {

        HashMap<String, String> urlParam = new HashMap<>();
        HashMap<String, String> bodyParam = new HashMap<>();

        // The token is used as passed, with no AppLoginUserManager lookup and no safeString, so
        // the caller decides which session this change applies to.
        bodyParam.put("token", token);
        bodyParam.put("nick_name", nickname);

        HttpRequest.sendRequest(inContext, "/user/modify_nickname", urlParam, bodyParam, delegate);
    }

    public class UserModifyNicknameResponse extends HttpResponse {
        public UserModifyNicknameInfo data;
    }
}
