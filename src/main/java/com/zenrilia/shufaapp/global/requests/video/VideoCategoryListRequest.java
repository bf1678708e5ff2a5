/*
 * Requests the category list from /video/category_list with empty query and form maps, and
 * declares Response as the shape of that reply: a list of entries, each with an int id and a name.
 * Sending goes through HttpRequest, and the passed handler receives the outcome.
 */
package com.zenrilia.shufaapp.global.requests.video;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoCategoryListRequest {
    public static void sendRequest(ContextWrapper context, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> getMap = new HashMap<>();
        HashMap<String, String> postMap = new HashMap<>();
        HttpRequest.sendRequest(context, "/video/category_list", getMap, postMap, responseHandler);
    }

    // 专辑分类列表
    public class Response extends HttpResponse {
        /**
         * Null until something fills it; getData returns this list itself rather than a copy.
         */
        private ArrayList<VideoCategoryItem> data;

        public ArrayList<VideoCategoryItem> getData() {
            return data;
        }

        public class VideoCategoryItem {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
