/*
 * Fetches the ids of all single pieces in one copybook from /book/single_book_all_image_ids;
 * Response holds them as a list of Integer.
 */
package com.zenrilia.shufaapp.global.requests.copybook;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class SingleCopybookAllImageIdsRequest {
    public class Response extends HttpResponse {
        /**
         * The elements are boxed Integers, so reading a null element into an int throws
         * NullPointerException.
         */
        private ArrayList<Integer> data;

        public ArrayList<Integer> getData() {
            return data;
        }
    }
    /*
    获取单个帖子所有的作品列表
     传参: {"id":"贴子的ID"}
     返回参数: {"code":"成功","data":[多个单片的ID]}
    */
    public static void sendRequest(final ContextWrapper contextWrapper,
                                       int id, AESDecodedHttpResponseHandler handler) {

        HashMap<String, String> urlParams = new HashMap<>();
        HashMap<String, String> postData = new HashMap<>();
        // The copybook id goes in the post body and the URL parameter map stays empty.
        postData.put("id", String.valueOf(id));
        HttpRequest.sendRequest(contextWrapper, "/book/single_book_all_image_ids", urlParams, postData,
                handler);
    }
}
