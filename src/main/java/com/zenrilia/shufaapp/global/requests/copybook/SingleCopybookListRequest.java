/*
 * Fetches single copybooks grouped by author from /book/single_books_list, sending empty URL and
 * body maps. Response is a list of Author entries, each with an id, a name and books that reuse
 * CopybookListRequest's item type.
 */
package com.zenrilia.shufaapp.global.requests.copybook;

import android.content.ContextWrapper;

import com.loopj.android.http.RequestHandle;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class SingleCopybookListRequest {

    public class Response extends HttpResponse {
        public class Author {
            /**
             * An int field, so it reads 0 when the value was never set.
             */
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public ArrayList<CopybookListRequest.Response.CopybookListItem> getBooks() {
                return books;
            }

            private ArrayList<CopybookListRequest.Response.CopybookListItem> books;

        }

        private ArrayList<Author> data;

        public ArrayList<Author> getData() {
            return data;
        }
    }

    /**
     * Returns the RequestHandle from HttpRequest, so the caller can keep it to track or cancel the
     * call.
     */
    public static RequestHandle sendRequest(final ContextWrapper contextWrapper,
                                 AESDecodedHttpResponseHandler handler) {

        return HttpRequest.sendRequest(contextWrapper, "/book/single_books_list", new HashMap<String, String>(),
                new HashMap<String, String>(), handler);
    }

}
