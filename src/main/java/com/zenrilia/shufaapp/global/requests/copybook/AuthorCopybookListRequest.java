/*
 * Asks /book/author_book_list for the copybooks of one author and passes the outcome to the given
 * AES-decoding handler.
 */
package com.zenrilia.shufaapp.global.requests.copybook;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;

import java.util.HashMap;

public class AuthorCopybookListRequest {

    public static void sendRequest(final ContextWrapper contextWrapper, int author_id,
                             AESDecodedHttpResponseHandler handler) {
        // author_id goes in the map passed as the third argument, the slot CopybookDetailRequest
        // fills with URL parameters; the fourth map is empty.
        HashMap<String, String> postData = new HashMap<>();
        postData.put("author_id", String.valueOf(author_id));
        HttpRequest.sendRequest(contextWrapper, "/book/author_book_list", postData,
                new HashMap<String, String>(), handler);
    }

}
