/*
 * Sends a password change. The caller's token, the old password and the new one go in the POST
 * body, with no URL parameters. The handler receives the reply, which UserModifyPwdResponse types
 * as UserModifyPwdInfo.
 */
package com.zenrilia.shufaapp.global.requests.userSystem;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.models.usersystem.UserModifyPwdInfo;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.HashMap;

/**
 * Changes the password, checked against the old one. The caller passes the token in.
 */
public class UserModifyPwdRequest {

    public static void sendRequest(ContextWrapper inContext, String token, String oldPwd, String newPwd, AESDecodedHttpResponseHandler delegate) {

        HashMap<String, String> urlParam = new HashMap<>();
        HashMap<String, String> bodyParam = new HashMap<>();

        // The token is put in as the caller gives it, without safeString or a lookup of the stored
        // login.
        bodyParam.put("token", token);
        bodyParam.put("old_password", oldPwd);
        // Any rules for the two passwords, such as length or that they differ, are left to the
        // caller and the server.
        bodyParam.put("new_password", newPwd);

        HttpRequest.sendRequest(inContext, "/user/modify_password", urlParam, bodyParam, delegate);
    }

    public class UserModifyPwdResponse extends HttpResponse {
        public UserModifyPwdInfo data;
    }
}
