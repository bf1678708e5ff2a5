/*
 * Fetches the image list of one copybook from /book/book_images; Response exposes it as a list of
 * ImageItem entries.
 */
package com.zenrilia.shufaapp.global.requests.copybook;

import android.content.ContextWrapper;

import com.loopj.android.http.RequestHandle;
import com.zenrilia.shufaapp.global.models.copybookDetail.ImageItem;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class CopybookImageListRequest {
    public class Response extends HttpResponse {
        private ArrayList<ImageItem> data;

        public ArrayList<ImageItem> getData() {
            return data;
        }
    }

    public static RequestHandle sendRequest(final ContextWrapper contextWrapper, int id,
                               AESDecodedHttpResponseHandler handler) {
        // This map goes in the third argument, the slot CopybookDetailRequest uses for URL
        // parameters, and the fourth map is empty.
        HashMap<String, String> postData = new HashMap<>();
        postData.put("id", String.valueOf(id));
        // The RequestHandle from HttpRequest is returned, so a caller can keep it to track or
        // cancel the running call.
        return HttpRequest.sendRequest(contextWrapper, "/book/book_images", postData,
                new HashMap<String, String>(), handler);
    }
}
