/*
 * Asks the server to remove one top-level comment by calling /bbs/admin_delete_comment with the
 * login token and comment id as form parameters. The query map stays empty, and the reply goes to
 * the given handler.
 */
package com.zenrilia.shufaapp.global.requests.bbs;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;

import java.util.HashMap;

public class BBSAdminDeleteCommentRequest {
    public static void sendRequest(ContextWrapper context, int comment_id, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> queryParameters = new HashMap<String, String>();
        HashMap<String, String> formParameters = new HashMap<String, String>();
        formParameters.put("token", AppUtility.safeString(AppLoginUserManager.shareInstance().getToken()));
        // The int id is sent as its decimal text, so 42 becomes "42". Nothing checks that the id
        // is positive or exists before the call.
        formParameters.put("comment_id", String.valueOf(comment_id));

        HttpRequest.sendRequest(context, "/bbs/admin_delete_comment", queryParameters, formParameters, responseHandler);
    }
}
