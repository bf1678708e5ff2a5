/*
 * Loads one page of a post feed whose endpoint depends on the list type. sendRequest builds the
 * path from BBSPostsListType, sends page in the query and the token in the form, and Response
 * returns the page's posts with a has_next flag. The same Response shape serves every feed type.
 */
package com.zenrilia.shufaapp.global.requests.bbs;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.models.bbs.BBSPostsListModel;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;
import com.zenrilia.shufaapp.modules.bbs.common.BBSPostsListType;

import java.util.ArrayList;
import java.util.HashMap;

public class BBSPostsListRequest {
    public static void sendRequest(ContextWrapper context, BBSPostsListType type, int page, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> queryParameters = new HashMap<String, String>();
        queryParameters.put("page", String.valueOf(page));
        HashMap<String, String> formParameters = new HashMap<String, String>();
        formParameters.put("token", AppUtility.safeString(AppLoginUserManager.shareInstance().getToken()));

        // The path is "/bbs/" followed by type.getRawString(), so a raw string "x" yields
        // "/bbs/x". A null type throws NullPointerException before any request is sent.
        HttpRequest.sendRequest(context, String.format("/bbs/%s", type.getRawString()), queryParameters, formParameters, responseHandler);
    }

    public class Response extends HttpResponse {
        public ArrayList<BBSPostsListModel> getData() {
            return data;
        }

        /**
         * Tells the caller whether another page exists after this one. It is a Boolean that may be
         * null, so it needs a null check before being unboxed.
         */
        public Boolean getHas_next() {
            return has_next;
        }

        private Boolean has_next;

        private ArrayList<BBSPostsListModel> data;
    }
}
