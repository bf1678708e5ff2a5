/*
 * Asks the server which images may be chosen for one character and groups the reply by author.
 * sendRequest sends all of its values in the POST map and leaves the GET map empty. Unlike the
 * other requests here, it returns the RequestHandle from HttpRequest.sendRequest, so the caller
 * can keep hold of the pending call. Response wraps a list of Author entries, each pairing an
 * author string with that author's image items.
 */
package com.zenrilia.shufaapp.global.requests.cnCharCollection;

import android.content.ContextWrapper;

import com.loopj.android.http.RequestHandle;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.data.CnCharCollectionDetailImageItem;

import java.util.ArrayList;
import java.util.HashMap;

public class CnCharCollectionCanSelectImagesRequest {
    //可选择的图片
    public static RequestHandle sendRequest(ContextWrapper context, int type, String cn_char, AESDecodedHttpResponseHandler aesDecodedHttpResponseHandler) {
        HashMap<String, String> paramGet = new HashMap<>();

        HashMap<String, String> paramPost = new HashMap<>();
        paramPost.put("token", AppLoginUserManager.shareInstance().getToken());
        // The parameter named type is sent under the key cn_type, so type 1 becomes "1".
        paramPost.put("cn_type", String.valueOf(type));
        // cn_char is stored exactly as given, so a null here stays a null value in the map.
        paramPost.put("cn_char", cn_char);

        return HttpRequest.sendRequest(context, "/cnchar_collection/can_select_images", paramGet, paramPost, aesDecodedHttpResponseHandler);
    }

    public class Response extends HttpResponse {

        private ArrayList<Author> data;

        public ArrayList<Author> getData() {
            return data;
        }
    }

    public class Author {
        private String author;
        private ArrayList<CnCharCollectionDetailImageItem> images;

        public String getAuthor() {
            return author;
        }

        public ArrayList<CnCharCollectionDetailImageItem> getImages() {
            return images;
        }
    }
}
