package com.zenrilia.shufaapp.global.requests.copybook;

import android.content.ContextWrapper;

import com.loopj.android.http.RequestHandle;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;

import java.util.HashMap;

/**
 * The reply has the shape of CopybookListRequest.Response.
 */
public class CopybookSearchRequest extends HttpRequest {

    /**
     * The keyword goes in the body, because URL parameters are not encoded.
     */
    public static RequestHandle sendRequest(final ContextWrapper contextWrapper, String keywords,
                                            AESDecodedHttpResponseHandler handler) {
        HashMap<String, String> postData = new HashMap<>();
        postData.put("keywords", keywords);
        return HttpRequest.sendRequest(contextWrapper, "/book/search_books", new HashMap<String, String>(),
                postData, handler);
    }

}
