/*
 * Requests the list of authors grouped by dynasty and describes the reply as nested types. data is
 * a list of dynasties, each with a name and its authors, and each author has an id and a name.
 * sendRequest returns the request handle so the caller can cancel the call.
 */
package com.zenrilia.shufaapp.global.requests.copybook;

import android.content.ContextWrapper;

import com.loopj.android.http.RequestHandle;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class CopybookAuthorListRequest {

    public class Response extends HttpResponse {

        public class AuthorItem {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * One dynasty with its authors.
         */
        public class DynastyItem {
            private String name;
            private ArrayList<AuthorItem> authors;

            public String getName() {
                return name;
            }

            public ArrayList<AuthorItem> getAuthors() {
                return authors;
            }
        }

        private ArrayList<DynastyItem> data;

        public ArrayList<DynastyItem> getData() {
            return data;
        }
    }

    /**
     * Returns the handle so the caller can cancel. No parameters are sent.
     */
    public static RequestHandle sendRequest(final ContextWrapper contextWrapper,
                                            AESDecodedHttpResponseHandler handler) {
        // Both maps are new and empty, so unlike the forum requests no token is sent; the path
        // alone selects the list.
        return HttpRequest.sendRequest(contextWrapper, "/book/author_list", new HashMap<String, String>(),
                new HashMap<String, String>(), handler);
    }

}
