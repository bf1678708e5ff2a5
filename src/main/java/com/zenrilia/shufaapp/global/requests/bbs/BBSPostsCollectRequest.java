/*
 * Switches the favourite mark on one post. The post id goes in the query map and the token in the
 * form map, both sent to /bbs/add_or_delete_fav_posts. Response.Data carries a single favorite
 * flag for the caller to read the post's resulting state.
 */
package com.zenrilia.shufaapp.global.requests.bbs;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.HashMap;

public class BBSPostsCollectRequest {
    public static void sendRequest(ContextWrapper context, int posts_id, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> queryParameters = new HashMap<String, String>();
        // Unlike the admin requests, the post id travels as a query parameter here. Only the token
        // is a form field.
        queryParameters.put("posts_id", String.valueOf(posts_id));
        HashMap<String, String> formParameters = new HashMap<String, String>();
        formParameters.put("token", AppUtility.safeString(AppLoginUserManager.shareInstance().getToken()));

        HttpRequest.sendRequest(context, "/bbs/add_or_delete_fav_posts", queryParameters, formParameters, responseHandler);
    }

    public class Response extends HttpResponse {
        public Data getData() {
            return data;
        }

        private Data data;
        public class Data {
            public Boolean getFavorite() {
                return favorite;
            }

            /**
             * A Boolean wrapper that stays null if the field is absent. Unboxing a null into a
             * boolean throws NullPointerException, so callers should check it before using it in a
             * condition.
             */
            private Boolean favorite;
        }
    }
}
