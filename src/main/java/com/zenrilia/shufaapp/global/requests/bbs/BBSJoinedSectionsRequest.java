/*
 * Fetches the sections the logged-in user has joined. sendRequest posts only the token to
 * /bbs/my_joined_sections, and Response describes the reply as a list of BBSSectionItemModel read
 * through getData.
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

public class BBSJoinedSectionsRequest {
    public static void sendRequest(ContextWrapper context, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> queryParameters = new HashMap<String, String>();
        HashMap<String, String> formParameters = new HashMap<String, String>();
        formParameters.put("token", AppUtility.safeString(AppLoginUserManager.shareInstance().getToken()));

        HttpRequest.sendRequest(context, "/bbs/my_joined_sections", queryParameters, formParameters, responseHandler);
    }

    /**
     * Response is a non-static inner class, so building one directly needs an enclosing
     * BBSJoinedSectionsRequest instance. data has no setter, and getData returns null if the field
     * was never filled.
     */
    public class Response extends HttpResponse {
        public ArrayList<BBSSectionItemModel> getData() {
            return data;
        }

        private ArrayList<BBSSectionItemModel> data;
    }
}
