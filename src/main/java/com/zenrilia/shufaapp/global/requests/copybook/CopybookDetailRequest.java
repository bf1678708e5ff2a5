/*
 * Fetches the detail of one copybook from /book/book_detail; Response exposes the payload as a
 * CopybookDetailModel.
 */
package com.zenrilia.shufaapp.global.requests.copybook;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.models.copybookDetail.CopybookDetailModel;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.HashMap;

public class CopybookDetailRequest {
    public class Response extends HttpResponse {
        private CopybookDetailModel data;

        public CopybookDetailModel getData() {
            return data;
        }
    }

    //book/book_detail
    public static void sendRequest(final ContextWrapper contextWrapper, int id,
                                   AESDecodedHttpResponseHandler handler) {
        HashMap<String, String> urlParams = new HashMap<>();
        // The id is sent as a URL parameter, so the post body map is left empty.
        urlParams.put("id", String.valueOf(id));
        HttpRequest.sendRequest(contextWrapper, "/book/book_detail", urlParams, new HashMap<String, String>(), handler);
    }
}
