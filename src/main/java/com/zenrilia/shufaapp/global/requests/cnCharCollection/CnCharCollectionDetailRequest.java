/*
 * Fetches the detail of one collection by its id. The token and the id, as a decimal string,
 * travel in the POST map with an empty GET map. Response holds the result as a
 * CnCharCollectionDetail, the same type the create request returns.
 */
package com.zenrilia.shufaapp.global.requests.cnCharCollection;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.data.CnCharCollectionDetail;

import java.util.HashMap;

public class CnCharCollectionDetailRequest {
    //收藏详情
    public static void sendRequest(ContextWrapper context, int collect_id, AESDecodedHttpResponseHandler aesDecodedHttpResponseHandler) {

        HashMap<String, String> paramGet = new HashMap<>();

        HashMap<String, String> paramPost = new HashMap<>();
        paramPost.put("token", AppLoginUserManager.shareInstance().getToken());
        paramPost.put("collect_id", String.valueOf(collect_id));

        HttpRequest.sendRequest(context, "/cnchar_collection/detail", paramGet, paramPost, aesDecodedHttpResponseHandler);
    }

    /**
     * Response is a non-static inner class, so an instance needs an enclosing
     * CnCharCollectionDetailRequest object, and data stays null until something sets it.
     */
    public class Response extends HttpResponse {

        private CnCharCollectionDetail data;

        public CnCharCollectionDetail getData() {
            return data;
        }
    }
}
