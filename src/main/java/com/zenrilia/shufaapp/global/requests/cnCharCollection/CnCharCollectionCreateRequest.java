/*
 * Creates a collection from a text, a character type and a list of author names, and reads back
 * the detail of what was made. The author list is packed into one JSON array string because the
 * POST map holds only string values. Response exposes the result as a CnCharCollectionDetail, the
 * same type the detail request returns.
 */
package com.zenrilia.shufaapp.global.requests.cnCharCollection;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.data.CnCharCollectionDetail;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class CnCharCollectionCreateRequest {
    //新建收藏
    public static void sendRequest(ContextWrapper context, String content, int cn_type, ArrayList<String> authors, AESDecodedHttpResponseHandler aesDecodedHttpResponseHandler) {

        HashMap<String, String> paramGet = new HashMap<>();

        HashMap<String, String> paramPost = new HashMap<>();
        paramPost.put("token", AppLoginUserManager.shareInstance().getToken());
        paramPost.put("content", content);
        paramPost.put("cn_type", String.valueOf(cn_type));
        // Authors keep their list order, so the names A and B are sent as ["A","B"] and an empty
        // list as []. A null list throws a NullPointerException in the loop before any request is
        // sent.
        JSONArray jsonArray_authors = new JSONArray();
        for (String author : authors) {
            jsonArray_authors.put(author);
        }
        paramPost.put("authors", jsonArray_authors.toString());

        HttpRequest.sendRequest(context, "/cnchar_collection/new", paramGet, paramPost, aesDecodedHttpResponseHandler);
    }

    public class Response extends HttpResponse {

        private CnCharCollectionDetail data;

        public CnCharCollectionDetail getData() {
            return data;
        }
    }
}
