/*
 * Loads the full detail of one post. The post id goes in the query map and the token in the form
 * map for /bbs/posts_detail. Response exposes the reply as a single BBSPostsDetailModel through
 * getData.
 */
package com.zenrilia.shufaapp.global.requests.bbs;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.models.bbs.BBSPostsDetailModel;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.HashMap;

public class BBSPostsDetailRequest {
    public static void sendRequest(ContextWrapper context, int posts_id, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> queryParameters = new HashMap<String, String>();
        // posts_id is sent in the query so that the token is the only form field, matching the
        // other read requests in this package.
        queryParameters.put("posts_id", String.valueOf(posts_id));
        HashMap<String, String> formParameters = new HashMap<String, String>();
        formParameters.put("token", AppUtility.safeString(AppLoginUserManager.shareInstance().getToken()));

        HttpRequest.sendRequest(context, "/bbs/posts_detail", queryParameters, formParameters, responseHandler);
    }

    /**
     * getData returns null when the reply carried no data, so callers must check it before reading
     * post fields.
     */
    public class Response extends HttpResponse {
        public BBSPostsDetailModel getData() {
            return data;
        }

        private BBSPostsDetailModel data;
    }
}
