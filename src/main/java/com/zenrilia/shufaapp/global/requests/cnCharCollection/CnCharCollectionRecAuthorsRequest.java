/*
 * Requests the recommended authors for building collections. Like the list request, it sends only
 * the token in the POST map and nothing in the GET map. Its Response holds the reply as an
 * ArrayList of CnCharCollectionRecAuthorsItem.
 */
package com.zenrilia.shufaapp.global.requests.cnCharCollection;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.data.CnCharCollectionRecAuthorsItem;

import java.util.ArrayList;
import java.util.HashMap;

public class CnCharCollectionRecAuthorsRequest {
    //推荐书法家
    public static void sendRequest(ContextWrapper context, AESDecodedHttpResponseHandler aesDecodedHttpResponseHandler) {

        HashMap<String, String> paramGet = new HashMap<>();

        HashMap<String, String> paramPost = new HashMap<>();
        paramPost.put("token", AppLoginUserManager.shareInstance().getToken());

        // The result reaches only the handler, because this method returns no RequestHandle,
        // unlike the selectable-images request.
        HttpRequest.sendRequest(context, "/cnchar_collection/rec_authors", paramGet, paramPost, aesDecodedHttpResponseHandler);
    }

    public class Response extends HttpResponse {

        /**
         * data is null if never set, and getData hands back that same list rather than a copy.
         */
        private ArrayList<CnCharCollectionRecAuthorsItem> data;

        public ArrayList<CnCharCollectionRecAuthorsItem> getData() {
            return data;
        }
    }
}
