/*
 * Fetches one page of copybook summaries, with the endpoint chosen by a CopybookListType whose raw
 * string is appended to /book/. The page number travels as a URL parameter and the post body is
 * empty. Response holds a list of CopybookListItem, which NewUserRecCopybooksRequest and
 * SingleCopybookListRequest also reuse for their entries.
 */
package com.zenrilia.shufaapp.global.requests.copybook;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;
import com.zenrilia.shufaapp.modules.copybook.modules.online.common.CopybookListType;

import java.util.ArrayList;
import java.util.HashMap;

public class CopybookListRequest {
    public class Response extends HttpResponse {
        /**
         * Summary of one copybook: id, name, author, album image url, VIP and single flags, and an
         * add time.
         */
        public class CopybookListItem {
            private int id;
            private String name;
            private String author;
            private String album_url;
            private Boolean is_vip;
            /**
             * Held as a double, so a fractional value is kept rather than truncated.
             */
            private double add_time;
            private Boolean is_single;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAuthor() {
                return author;
            }

            public String getAlbum_url() {
                return album_url;
            }

            /**
             * Boxed flags such as this one are null when unset, and unboxing null throws
             * NullPointerException.
             */
            public Boolean getIs_vip() {
                return is_vip;
            }

            public double getAdd_time() {
                return add_time;
            }

            public Boolean getIs_single() {
                return is_single;
            }
        }

        private ArrayList<CopybookListItem> data;

        public ArrayList<CopybookListItem> getData() {
            return data;
        }
    }

    public static void sendRequest(final ContextWrapper contextWrapper, int page,
                                   CopybookListType type,
                                   AESDecodedHttpResponseHandler handler) {
        HashMap<String, String> urlParams = new HashMap<>();
        urlParams.put("page", String.valueOf(page));

        HashMap<String, String> postData = new  HashMap<>();
        // For a type whose raw string is "x", the path becomes "/book/x". A null type throws
        // NullPointerException before anything is sent.
        HttpRequest.sendRequest(contextWrapper, String.format("/book/%s", type.getRawString()), urlParams,
                postData, handler);
    }
}
