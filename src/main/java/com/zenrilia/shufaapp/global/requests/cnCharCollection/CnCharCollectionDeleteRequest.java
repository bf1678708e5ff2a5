/*
 * Deletes one or more collections in a single call. The ids are packed into a JSON array string in
 * the POST map, and no Response type is declared.
 */
package com.zenrilia.shufaapp.global.requests.cnCharCollection;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class CnCharCollectionDeleteRequest {
    //删除收藏
    public static void sendRequest(ContextWrapper context, ArrayList<Integer> collect_ids, AESDecodedHttpResponseHandler aesDecodedHttpResponseHandler) {

        HashMap<String, String> paramGet = new HashMap<>();

        HashMap<String, String> paramPost = new HashMap<>();
        paramPost.put("token", AppLoginUserManager.shareInstance().getToken());
        // Ids are written as JSON numbers in list order, so 3 and 7 become [3,7]. Duplicates are
        // kept, an empty list sends [], and a null list fails in the loop before the request goes
        // out.
        JSONArray jsonArray_collect_ids = new JSONArray();
        for (Integer id : collect_ids) {
            jsonArray_collect_ids.put(id);
        }
        paramPost.put("collect_ids", jsonArray_collect_ids.toString());

        HttpRequest.sendRequest(context, "/cnchar_collection/delete_collect", paramGet, paramPost, aesDecodedHttpResponseHandler);
    }
}
