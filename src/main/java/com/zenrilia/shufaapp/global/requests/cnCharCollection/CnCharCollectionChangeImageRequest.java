/*
 * Tells the server to put a different image into one cell of a collection. The collection id, the
 * row, the column and the chosen image id are all sent as decimal strings in the POST map next to
 * the token. No Response type is declared, so only the caller's handler sees the reply.
 */
package com.zenrilia.shufaapp.global.requests.cnCharCollection;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;

import java.util.HashMap;

public class CnCharCollectionChangeImageRequest {
    //更改收藏图片
    public static void sendRequest(ContextWrapper context, int collect_id, int row, int column, int image_id, AESDecodedHttpResponseHandler aesDecodedHttpResponseHandler) {

        HashMap<String, String> paramGet = new HashMap<>();

        HashMap<String, String> paramPost = new HashMap<>();
        paramPost.put("token", AppLoginUserManager.shareInstance().getToken());
        paramPost.put("collect_id", String.valueOf(collect_id));
        // Row and column are converted separately, so row 0, column 3 is sent as "0" and "3".
        paramPost.put("row", String.valueOf(row));
        paramPost.put("column", String.valueOf(column));
        paramPost.put("image_id", String.valueOf(image_id));

        HttpRequest.sendRequest(context, "/cnchar_collection/change_image", paramGet, paramPost, aesDecodedHttpResponseHandler);
    }
}
