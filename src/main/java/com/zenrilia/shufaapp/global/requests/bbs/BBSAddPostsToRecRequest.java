/*
 * Asks the server to add one post to the recommended list by calling /bbs/admin_add_post_to_rec
 * with the current login token and the post id as form parameters. The query map is sent empty,
 * and the reply goes to the caller's handler.
 */
package com.zenrilia.shufaapp.global.requests.bbs;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;

import java.util.HashMap;

public class BBSAddPostsToRecRequest {
    public static void sendRequest(ContextWrapper context, int posts_id, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> queryParameters = new HashMap<String, String>();
        HashMap<String, String> formParameters = new HashMap<String, String>();
        // The token is read from the AppLoginUserManager singleton at the moment of the call, so
        // each request carries whatever getToken returns then.
        formParameters.put("token", AppUtility.safeString(AppLoginUserManager.shareInstance().getToken()));
        formParameters.put("posts_id", String.valueOf(posts_id));

        HttpRequest.sendRequest(context, "/bbs/admin_add_post_to_rec", queryParameters, formParameters, responseHandler);
    }
}
