/*
 * Switches whether the current user follows another user. The target user_id goes in the query map
 * and the token in the form map for /bbs/add_or_delete_user_follow. Response.Data returns a
 * followed flag that shows the relationship after the call.
 */
package com.zenrilia.shufaapp.global.requests.bbs;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.HashMap;

public class BBSUserFollowRequest {
    public static void sendRequest(ContextWrapper context, int user_id, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> queryParameters = new HashMap<String, String>();
        // user_id is the user being followed or unfollowed, not the caller. The caller's identity
        // comes only from the token.
        queryParameters.put("user_id", String.valueOf(user_id));
        HashMap<String, String> formParameters = new HashMap<String, String>();
        formParameters.put("token", AppUtility.safeString(AppLoginUserManager.shareInstance().getToken()));

        HttpRequest.sendRequest(context, "/bbs/add_or_delete_user_follow", queryParameters, formParameters, responseHandler);
    }

    public class Response extends HttpResponse {
        public Data getData() {
            return data;
        }

        private Data data;
        public class Data {
            public Boolean getFollowed() {
                return followed;
            }

            /**
             * Reports the follow state after the call. It is a Boolean that is null if the reply
             * omits it, so check it before unboxing.
             */
            private Boolean followed;
        }
    }
}
