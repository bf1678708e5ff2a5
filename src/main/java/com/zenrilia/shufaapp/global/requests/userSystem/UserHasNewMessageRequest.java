/*
 * Polls whether the logged-in user has new messages. The token is read straight from the
 * AppLoginUserManager singleton into the body, and Response exposes a single has_new_msg flag
 * under data.
 */
package com.zenrilia.shufaapp.global.requests.userSystem;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.HashMap;

public class UserHasNewMessageRequest {

    public static void sendRequest(ContextWrapper inContext, AESDecodedHttpResponseHandler delegate) {

        HashMap<String, String> urlParam = new HashMap<>();
        HashMap<String, String> bodyParam = new HashMap<>();

        bodyParam.put("token", AppLoginUserManager.shareInstance().getToken());

        HttpRequest.sendRequest(inContext, "/user/user_has_new_msg", urlParam, bodyParam, delegate);
    }

    public class Response extends HttpResponse {

        private Data data;

        public Data getData() {
            return data;
        }

        public class Data {
            private Boolean has_new_msg;

            /**
             * Returns a boxed Boolean that is null if has_new_msg was never set, so comparing with
             * Boolean.TRUE avoids an unboxing NullPointerException.
             */
            public Boolean getHas_new_msg() {
                return has_new_msg;
            }
        }
    }
}
