/*
 * Fetches one page of the logged-in user's messages. The page number goes into the URL parameters
 * and the token into the body. The RequestHandle from HttpRequest is returned so the caller can
 * keep hold of the in-flight request. Response gives the items of that page plus has_next to tell
 * whether another page follows, and each MessageItem holds the sender, text fields, a numeric
 * type, a read flag and add_time.
 */
package com.zenrilia.shufaapp.global.requests.userSystem;

import android.content.ContextWrapper;

import com.loopj.android.http.RequestHandle;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.models.bbs.BBSUserModel;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class UserMessageListRequest {
    public static RequestHandle sendRequest(ContextWrapper inContext, int page, AESDecodedHttpResponseHandler delegate) {
        HashMap<String, String> urlParam = new HashMap<>();
        // The page is converted with String.valueOf, so page 3 becomes "3". The value is passed as
        // given, with no range check.
        urlParam.put("page", String.valueOf(page));

        HashMap<String, String> bodyParam = new HashMap<>();
        bodyParam.put("token", AppLoginUserManager.shareInstance().getToken());

        return HttpRequest.sendRequest(inContext, "/user/user_msg_list", urlParam, bodyParam, delegate);
    }

    public class Response extends HttpResponse {
        private ArrayList<MessageItem> data;
        private Boolean has_next;

        public Boolean getHas_next() {
            return has_next;
        }

        public ArrayList<MessageItem> getData() {
            return data;
        }

        public class MessageItem {
            /**
             * add_time is a double, so a fractional value is kept without truncation.
             */
            private double add_time;
            private BBSUserModel from_user;
            private int id;
            private String message_body;
            private String origin_body;
            private int type;
            private Boolean read;

            public double getAdd_time() {
                return add_time;
            }

            public BBSUserModel getFrom_user() {
                return from_user;
            }

            public int getId() {
                return id;
            }

            public String getMessage_body() {
                return message_body;
            }

            public String getOrigin_body() {
                return origin_body;
            }

            public Boolean getRead() {
                return read;
            }

            public int getType() {
                return type;
            }
        }
    }
}
