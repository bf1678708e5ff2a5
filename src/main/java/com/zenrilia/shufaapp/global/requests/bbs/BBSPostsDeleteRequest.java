/*
 * Asks the server to delete one post by calling /bbs/delete_posts with the login token and
 * posts_id as form parameters. The query map is sent empty, and the handler gets the reply.
 */
package com.zenrilia.shufaapp.global.requests.bbs;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;

import java.util.HashMap;

public class BBSPostsDeleteRequest {
    public static void sendRequest(ContextWrapper context, int posts_id, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> queryParameters = new HashMap<String, String>();
        HashMap<String, String> formParameters = new HashMap<String, String>();
        formParameters.put("token", AppUtility.safeString(AppLoginUserManager.shareInstance().getToken()));
        // The id goes in the form body. The detail and collect requests send the same id as a
        // query parameter instead.
        formParameters.put("posts_id", String.valueOf(posts_id));

        HttpRequest.sendRequest(context, "/bbs/delete_posts", queryParameters, formParameters, responseHandler);
    }
}
