/*
 * Sends the request for one user's forum home page and defines the reply it expects. sendRequest
 * puts the user id and page number in the GET map and the current login token in the POST map. It
 * then hands both maps to HttpRequest.sendRequest with the path "/bbs/user_home_page", and the
 * outcome reaches the supplied handler. Response carries a has_next flag plus a Data object that
 * holds the user's profile and a list of posts.
 */
package com.zenrilia.shufaapp.global.requests.bbs;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.models.bbs.BBSPostsListModel;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class BBSUserHomeRequest {
    //用户个人主页
    public static void sendRequest(ContextWrapper context, int user_id, int page, AESDecodedHttpResponseHandler aesDecodedHttpResponseHandler) {

        // Both numbers are converted with String.valueOf, so user 15 on page 2 puts user_id "15"
        // and page "2" into the query map.
        HashMap<String, String> paramGet = new HashMap<>();
        paramGet.put("user_id", String.valueOf(user_id));
        paramGet.put("page", String.valueOf(page));

        HashMap<String, String> paramPost = new HashMap<>();
        // The token passes through AppUtility.safeString before it is stored, while the other
        // requests alongside this one put getToken() in directly.
        paramPost.put("token", AppUtility.safeString(AppLoginUserManager.shareInstance().getToken()));

        HttpRequest.sendRequest(context, "/bbs/user_home_page", paramGet, paramPost, aesDecodedHttpResponseHandler);
    }

    public class Response extends HttpResponse{
        private Data data;
        /**
         * has_next is a Boolean wrapper, so it can be null, and unboxing it in a condition would
         * then throw a NullPointerException.
         */
        private Boolean has_next;

        public Data getData() {
            return data;
        }

        public Boolean getHas_next() {
            return has_next;
        }

        public class Data {
            private BBSUserHomeUser user;
            private ArrayList<BBSPostsListModel> posts_list;

            public BBSUserHomeUser getUser() {
                return user;
            }

            public ArrayList<BBSPostsListModel> getPosts_list() {
                return posts_list;
            }
        }

        /**
         * followed and is_deleted are Boolean wrappers and can be null, while the id and the two
         * counts are ints and read as 0 when never set.
         */
        public class BBSUserHomeUser{
            private int id;
            private String nick_name;
            private String face_url;
            private Boolean followed;
            private int posts_count;
            private int fans_count;
            private Boolean is_deleted;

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

            public int getPosts_count() {
                return posts_count;
            }

            public int getFans_count() {
                return fans_count;
            }

            public Boolean getIs_deleted() {
                return is_deleted;
            }
        }
    }
}
