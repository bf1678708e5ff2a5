/*
 * Fetches two section lists in one call: the sections the user belongs to and the recommended
 * ones. Only the token is sent, as a form field, to /bbs/my_and_recommend_sections. Response.Data
 * splits the reply into my_sections and rec_sections.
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

public class BBSRecommendSectionsRequest {
    public static void sendRequest(ContextWrapper context, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> queryParameters = new HashMap<String, String>();
        HashMap<String, String> formParameters = new HashMap<String, String>();
        formParameters.put("token", AppUtility.safeString(AppLoginUserManager.shareInstance().getToken()));

        HttpRequest.sendRequest(context, "/bbs/my_and_recommend_sections", queryParameters, formParameters, responseHandler);
    }

    public class Response extends HttpResponse {
        public Data getData() {
            return data;
        }

        private Data data;
        /**
         * The two lists are independent fields, and either may be null if the reply left it out.
         * Nothing here removes a section that appears in both.
         */
        public class Data {
            public ArrayList<BBSSectionItemModel> getMy_sections() {
                return my_sections;
            }
            public ArrayList<BBSSectionItemModel> getRec_sections() {
                return rec_sections;
            }

            /**
             * The same element type as the single list in BBSJoinedSectionsRequest.Response, so
             * one section view can render either source.
             */
            private ArrayList<BBSSectionItemModel> my_sections;
            private ArrayList<BBSSectionItemModel> rec_sections;
        }
    }
}
