/*
 * Loads the current user's list of collections. Only the token is sent, in the POST map, so the
 * server has nothing else to choose the collections by. Response holds the reply as an ArrayList
 * of CnCharCollectionListItem.
 */
package com.zenrilia.shufaapp.global.requests.cnCharCollection;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.data.CnCharCollectionListItem;

import java.util.ArrayList;
import java.util.HashMap;

public class CnCharCollectionListRequest {
    //收藏列表
    public static void sendRequest(ContextWrapper context, AESDecodedHttpResponseHandler aesDecodedHttpResponseHandler) {

        HashMap<String, String> paramGet = new HashMap<>();

        HashMap<String, String> paramPost = new HashMap<>();
        // getToken() is passed as is, and nothing here checks that a user is logged in before
        // sending.
        paramPost.put("token", AppLoginUserManager.shareInstance().getToken());

        HttpRequest.sendRequest(context, "/cnchar_collection/item_list", paramGet, paramPost, aesDecodedHttpResponseHandler);
    }

    public class Response extends HttpResponse {

        private ArrayList<CnCharCollectionListItem> data;

        public ArrayList<CnCharCollectionListItem> getData() {
            // The list itself is returned, not a copy, so a caller that edits it changes the
            // Response's own data.
            return data;
        }
    }
}
