/*
 * Loads one page of a section's newest posts. section_id and page go in the query map and the
 * token in the form map for /bbs/section_newest_posts. Response returns the posts plus has_next,
 * in the same shape as BBSPostsListRequest.Response, so the same paging logic can drive both.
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

public class BBSSectionPostsListRequest {
    public static void sendRequest(ContextWrapper context, int section_id, int page, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> queryParameters = new HashMap<String, String>();
        queryParameters.put("section_id", String.valueOf(section_id));
        // Both the section and the page travel in the query, so paging through one section changes
        // only the page value between calls.
        queryParameters.put("page", String.valueOf(page));
        HashMap<String, String> formParameters = new HashMap<String, String>();
        formParameters.put("token", AppUtility.safeString(AppLoginUserManager.shareInstance().getToken()));

        HttpRequest.sendRequest(context, "/bbs/section_newest_posts", queryParameters, formParameters, responseHandler);
    }

    public class Response extends HttpResponse {
        public ArrayList<BBSPostsListModel> getData() {
            return data;
        }

        /**
         * A null or false value both mean the caller should stop paging, but only false can be
         * unboxed without a check.
         */
        public Boolean getHas_next() {
            return has_next;
        }

        private Boolean has_next;

        private ArrayList<BBSPostsListModel> data;

    }
}
