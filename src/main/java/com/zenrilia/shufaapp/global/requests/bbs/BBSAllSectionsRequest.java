/*
 * Sends the all-sections request and describes its reply, a list of categories that each hold a
 * name and their sections. sendRequest only fills the parameter maps and hands them, with the
 * path, to HttpRequest. The given handler decrypts the body before the JSON reaches its callbacks.
 */
package com.zenrilia.shufaapp.global.requests.bbs;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.models.bbs.BBSSectionItemModel;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fetches every section, grouped by category. The token is the only parameter sent.
 */
public class BBSAllSectionsRequest {
    public static void sendRequest(ContextWrapper context, AESDecodedHttpResponseHandler responseHandler) {
        // Empty, because the token travels in the form body and not in the query string.
        HashMap<String, String> queryParameters = new HashMap<String, String>();
        HashMap<String, String> formParameters = new HashMap<String, String>();
        formParameters.put("token", AppUtility.safeString(AppLoginUserManager.shareInstance().getToken()));

        // Unlike CopybookAuthorListRequest, this drops the handle that HttpRequest returns, so
        // callers cannot cancel this request.
        HttpRequest.sendRequest(context, "/bbs/all_sections", queryParameters, formParameters, responseHandler);
    }

    public class Response extends HttpResponse {
        public ArrayList<BBSCategoryItem> getData() {
            return data;
        }

        private ArrayList<BBSCategoryItem> data;

        /**
         * One category: its name is the tab title and its sections fill that tab's page.
         */
        public class BBSCategoryItem {
            public String getName() {
                return name;
            }

            public ArrayList<BBSSectionItemModel> getSections() {
                return sections;
            }

            private String name;
            private ArrayList<BBSSectionItemModel> sections;
        }
    }
}
