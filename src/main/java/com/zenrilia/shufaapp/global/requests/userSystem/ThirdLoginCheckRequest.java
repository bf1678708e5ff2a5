/*
 * Asks the server whether a third-party account has accepted the user agreement. sendRequest posts
 * the account id and source through HttpRequest, and the result reaches the given handler.
 * Response models the reply, with its agreed flag nested inside Data.
 */
package com.zenrilia.shufaapp.global.requests.userSystem;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.HashMap;

public class ThirdLoginCheckRequest {
    public static void sendRequest(ContextWrapper contextWrapper, String thirdId, String thirdSource, AESDecodedHttpResponseHandler handler) {
        // No extra headers are added; an empty map is passed.
        HashMap<String, String> headers = new HashMap<>();
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("third_id", thirdId);
        parameters.put("third_source", thirdSource);
        HttpRequest.sendRequest(contextWrapper, "/user/third_login_check_eula", headers, parameters,handler);
    }

    public class Response extends HttpResponse {
        private Data data;
        public Data getData() {
            return this.data;
        }

        public class Data {
            private Boolean agreed;

            /**
             * A Data built through this constructor reports agreed as true until the field is
             * overwritten.
             */
            public Data() {
                this.agreed = true;
            }

            public Boolean getAgreed() {
                return this.agreed;
            }
        }
    }
}
