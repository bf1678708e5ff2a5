/*
 * Fetches the detail of one single copybook image from /book/single_book_image_detail by posting
 * the image id and the current login token. Response wraps the result as a
 * SingleCopybookImageDetail.
 */
package com.zenrilia.shufaapp.global.requests.copybook;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;
import com.zenrilia.shufaapp.global.requests.copybook.models.SingleCopybookImageDetail;

import java.util.HashMap;

public class SingleCopybookImageDetailRequest {
    public class Response extends HttpResponse {
        private SingleCopybookImageDetail data;

        public SingleCopybookImageDetail getData() {
            return data;
        }
    }
    public static void sendRequest(final ContextWrapper contextWrapper,
                                   int id, AESDecodedHttpResponseHandler handler) {

        // The URL map stays empty because both keys go in the post body.
        HashMap<String, String> urlParams = new HashMap<>();
        HashMap<String, String> postData = new HashMap<>();
        postData.put("id", String.valueOf(id));
        // The token is read from the login manager at send time, so it belongs to whichever user
        // is logged in then.
        postData.put("token", AppLoginUserManager.shareInstance().getToken());
        HttpRequest.sendRequest(contextWrapper, "/book/single_book_image_detail", urlParams,
                postData, handler);
    }
}
