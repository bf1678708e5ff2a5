/*
 * Asks /book/check_download_copybook about downloading a copybook's images for the logged-in user.
 * sendRequest builds the post body from the stored login token, the copybook id, a key string and
 * a reward flag, and hands the result to the given handler. Response carries a list of Data
 * entries, each with a url, an authorization string, a date string and a watermark flag.
 */
package com.zenrilia.shufaapp.global.requests.copybook;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class CopybookCheckUserDownloadRequest {
    public class Response extends HttpResponse {
        public class Data implements Serializable {
            private String authorization;
            private String date;
            private String url;
            /**
             * Boxed Boolean that is null when unset; unboxing null throws NullPointerException.
             */
            private Boolean is_remove_watermark;

            public String getAuthorization() {
                return authorization;
            }

            public String getDate() {
                return date;
            }

            public String getUrl() {
                return url;
            }

            public Boolean getIs_remove_watermark() {
                return is_remove_watermark;
            }
        }

        private ArrayList<Data> data;

        public ArrayList<Data> getData() {
            return data;
        }
    }

    public static void sendRequest(final ContextWrapper contextWrapper, int copybookId, String bookImageIdsStr,
                                   Boolean reward, AESDecodedHttpResponseHandler handler) {
        // urlParams stays empty because every field goes in the post body.
        HashMap<String, String> urlParams = new HashMap<>();

        HashMap<String, String> postData = new HashMap<>();
        // The token is read from the login manager at send time, so the request carries whichever
        // user is logged in at that moment.
        postData.put("token", AppLoginUserManager.shareInstance().getToken());
        postData.put("copybook_id", String.valueOf(copybookId));
        // bookImageIdsStr is sent as given under oss_keys; this method neither splits nor checks
        // it.
        postData.put("oss_keys", bookImageIdsStr);
        // reward must not be null, since unboxing null for the ternary throws
        // NullPointerException. true sends "1" and false sends "0".
        postData.put("reward", reward?"1":"0");
        HttpRequest.sendRequest(contextWrapper, "/book/check_download_copybook", urlParams, postData, handler);
    }
}
