/*
 * Asks the server to remove one reply inside a comment thread by calling
 * /bbs/admin_delete_sub_comment with the token and the sub-comment id as form fields. The query
 * map is empty, and the handler receives the outcome.
 */
package com.zenrilia.shufaapp.global.requests.bbs;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;

import java.util.HashMap;

public class BBSAdminDeleteSubCommentRequest {
    public static void sendRequest(ContextWrapper context, int sub_comment_id, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> queryParameters = new HashMap<String, String>();
        HashMap<String, String> formParameters = new HashMap<String, String>();
        formParameters.put("token", AppUtility.safeString(AppLoginUserManager.shareInstance().getToken()));
        // The key is sub_comment_id, not comment_id. Passing a top-level comment's id here targets
        // a different kind of record than BBSAdminDeleteCommentRequest does.
        formParameters.put("sub_comment_id", String.valueOf(sub_comment_id));

        HttpRequest.sendRequest(context, "/bbs/admin_delete_sub_comment", queryParameters, formParameters, responseHandler);
    }
}
