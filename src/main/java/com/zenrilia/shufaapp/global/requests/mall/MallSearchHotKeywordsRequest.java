/*
 * Requests the hot search keywords from /mall_v2/search_hot_keywords, passing empty URL and
 * parameter maps, and declares a Response whose data is a plain list of keyword strings.
 */
package com.zenrilia.shufaapp.global.requests.mall;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class MallSearchHotKeywordsRequest {
    public static void sendRequest(ContextWrapper contextWrapper, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> urlStringMap = new HashMap<String, String>();

        HashMap<String, String> paramsMap = new HashMap<String, String>();

        HttpRequest.sendRequest(contextWrapper, "/mall_v2/search_hot_keywords", urlStringMap, paramsMap, responseHandler);
    }

    /**
     * Inner class like the other mall responses; data may be null, so callers should check before
     * iterating.
     */
    public class Response extends HttpResponse {
        private ArrayList<String> data;

        public ArrayList<String> getData() {
            return data;
        }
    }
}
