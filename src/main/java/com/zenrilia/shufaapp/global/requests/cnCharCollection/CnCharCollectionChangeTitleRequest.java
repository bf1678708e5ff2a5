/*
 * Renames a collection. The token, the collection id as a decimal string and the new title go in
 * the POST map, the GET map stays empty, and the result is left to the caller's handler.
 */
package com.zenrilia.shufaapp.global.requests.cnCharCollection;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;

import java.util.HashMap;

public class CnCharCollectionChangeTitleRequest {
    //更改收藏标题
    public static void sendRequest(ContextWrapper context, int collect_id, String title, AESDecodedHttpResponseHandler aesDecodedHttpResponseHandler) {

        HashMap<String, String> paramGet = new HashMap<>();

        HashMap<String, String> paramPost = new HashMap<>();
        paramPost.put("token", AppLoginUserManager.shareInstance().getToken());
        paramPost.put("collect_id", String.valueOf(collect_id));
        // The title is put in as given, with no trimming, length check or null check before
        // sending.
        paramPost.put("title", title);

        HttpRequest.sendRequest(context, "/cnchar_collection/change_title", paramGet, paramPost, aesDecodedHttpResponseHandler);
    }
}
