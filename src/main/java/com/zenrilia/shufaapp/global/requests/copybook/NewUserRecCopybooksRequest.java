/*
 * Fetches the copybooks recommended to new users from /book/new_user_rec_books, sending empty URL
 * and body maps.
 */
package com.zenrilia.shufaapp.global.requests.copybook;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class NewUserRecCopybooksRequest extends HttpRequest {
    public class Response extends HttpResponse {
        /**
         * Entries use the same item type as the paged copybook list, so both lists share one item
         * shape.
         */
        private ArrayList<CopybookListRequest.Response.CopybookListItem> data;

        public ArrayList<CopybookListRequest.Response.CopybookListItem> getData() {
            return data;
        }
    }

    //book/new_user_rec_books
    public static void sendRequest(final ContextWrapper contextWrapper,
                                   AESDecodedHttpResponseHandler handler) {
        // No token or other parameter is sent, so the request does not depend on who is logged in.
        HttpRequest.sendRequest(contextWrapper, "/book/new_user_rec_books",
                new HashMap<String, String>(), new HashMap<String, String>(),
                handler);
    }
}
