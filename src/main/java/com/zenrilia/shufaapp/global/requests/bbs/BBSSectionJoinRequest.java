/*
 * Switches the user's membership of one section. The section id goes in the query map and the
 * token in the form map for /bbs/join_or_exit_section. Response.Data carries a joined flag that
 * reports the membership after the call.
 */
package com.zenrilia.shufaapp.global.requests.bbs;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.HashMap;

public class BBSSectionJoinRequest {
    public static void sendRequest(ContextWrapper context, int section_id, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> queryParameters = new HashMap<String, String>();
        // The request carries only the id, not a join or leave choice, so the outcome must be read
        // from the joined field in the reply.
        queryParameters.put("section_id", String.valueOf(section_id));
        HashMap<String, String> formParameters = new HashMap<String, String>();
        formParameters.put("token", AppUtility.safeString(AppLoginUserManager.shareInstance().getToken()));

        HttpRequest.sendRequest(context, "/bbs/join_or_exit_section", queryParameters, formParameters, responseHandler);
    }

    public class Response extends HttpResponse {
        public Data getData() {
            return data;
        }

        private Data data;

        public class Data {

            public Boolean getJoined() {
                return joined;
            }

            /**
             * A Boolean that may be null if the field is missing from the reply. Unboxing it
             * without a check throws NullPointerException.
             */
            private Boolean joined;
        }
    }
}
