/*
 * Fetches a follow-related user list for the logged-in user, choosing the endpoint from
 * UserFollowListType and sending the stored token in the body. The parsed Response holds a list of
 * User entries with id, nick_name, face_url and two relationship flags. followed is the only field
 * with a setter, so it can be changed on an entry after parsing.
 */
package com.zenrilia.shufaapp.global.requests.userSystem;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;
import com.zenrilia.shufaapp.modules.memberCenter.modules.userFollowList.UserFollowListType;

import java.util.ArrayList;
import java.util.HashMap;

public class UserFollowListRequest {
    public static void sendRequest(ContextWrapper inContext, UserFollowListType type, AESDecodedHttpResponseHandler delegate) {
        HashMap urlParam = new HashMap();
        // The path is "/bbs/" followed by the type's raw string, so each list type maps to its own
        // endpoint under /bbs rather than /user.
        String path = "/bbs/" + type.getRawString();
        HashMap bodyParam = new HashMap();
        AppLoginUserManager userManager = AppLoginUserManager.shareInstance();
        String token = userManager.getToken();
        bodyParam.put("token", token);
        HttpRequest.sendRequest(inContext, path, urlParam, bodyParam, delegate);
    }

    public class Response extends HttpResponse{
        private ArrayList<User> data;

        public ArrayList<User> getData() {
            return data;
        }

        public class User {
            private int id;
            private String nick_name;
            private String face_url;
            /**
             * These are boxed Booleans that stay null when a value is never set. Unboxing
             * getFollowed or getIs_fans into a boolean would then throw NullPointerException.
             */
            private Boolean followed;
            private Boolean is_fans;

            public int getId() {
                return id;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getFace_url() {
                return face_url;
            }

            public Boolean getFollowed() {
                return followed;
            }

            public void setFollowed(Boolean followed) {
                this.followed = followed;
            }

            public Boolean getIs_fans() {
                return is_fans;
            }
        }
    }
}
