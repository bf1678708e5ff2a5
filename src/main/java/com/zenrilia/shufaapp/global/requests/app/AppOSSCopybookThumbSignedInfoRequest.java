/*
 * Asks the server for signed access details for one copybook thumbnail stored under an OSS key.
 * sendRequest posts the key together with the logged-in user's token from AppLoginUserManager. The
 * parsed Response.Data returns a URL, an authorization value and a date as three separate strings
 * for the caller.
 */
package com.zenrilia.shufaapp.global.requests.app;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.HashMap;

public class AppOSSCopybookThumbSignedInfoRequest {
    public static void sendRequest(ContextWrapper mContext, String thumbOSSKey, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> getParams = new HashMap<>();
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("oss_key", thumbOSSKey);
        // The key and the token both go into the JSON body, and both are covered by the signature
        // that HttpRequest computes.
        postParams.put("token", AppLoginUserManager.shareInstance().getToken());
        HttpRequest.sendRequest(mContext, "/app/copybook_thumb_img_signed_info", getParams, postParams, responseHandler);
    }

    public class Response extends HttpResponse {

        private Data data;

        public Data getData() {
            return data;
        }

        public class Data {
            private String url;
            private String authorization;
            private String date;


            public String getUrl() {
                return url;
            }

            public String getAuthorization() {
                return authorization;
            }

            public String getDate() {
                return date;
            }
        }
    }
}
