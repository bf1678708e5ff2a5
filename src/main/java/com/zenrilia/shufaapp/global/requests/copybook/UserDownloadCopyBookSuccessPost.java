package com.zenrilia.shufaapp.global.requests.copybook;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;

import java.util.HashMap;

/**
 * Tells the server that the user finished downloading a copybook's originals (statistics only;
 * the response is not read).
 */
public class UserDownloadCopyBookSuccessPost {

    //book/download_copybook_success
    public static void sendRequest(final ContextWrapper contextWrapper,
                                   AESDecodedHttpResponseHandler handler) {
        HashMap<String, String> urlParams = new HashMap<>();
        HashMap<String, String> postData = new HashMap<>();
        postData.put("token", AppLoginUserManager.shareInstance().getToken());
        HttpRequest.sendRequest(contextWrapper, "/book/download_copybook_success", urlParams,
                postData, handler);
    }
}
