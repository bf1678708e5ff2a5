/*
 * Sends the dictionary detail request. The entry id and the logged-in user's token go as
 * parameters to the /dict/detail path through the shared HttpRequest sender, with an empty header
 * map. The reply goes to the caller's AES-decoding handler, and Response models its payload as one
 * CallDictDetailItem.
 */
package com.zenrilia.shufaapp.global.requests.widgets;

import android.content.ContextWrapper;

import com.loopj.android.http.RequestHandle;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;
import com.zenrilia.shufaapp.global.requests.widgets.models.CallDictDetailItem;

import java.util.HashMap;

public class DictDetailRequest extends HttpRequest {

    /**
     * Returns the handle from HttpRequest.sendRequest, so the caller can track or cancel the call.
     * The id is sent as its decimal string, e.g. 42 becomes "42".
     */
    public static RequestHandle sendRequest(ContextWrapper context, int id, AESDecodedHttpResponseHandler handler) {
        HashMap<String, String> httpHeaders = new HashMap<String, String>();
        HashMap<String, String> httpParams = new HashMap<String, String>();

        httpParams.put("id", String.valueOf(id));
        httpParams.put("token", AppLoginUserManager.shareInstance().getToken());

        RequestHandle prevHandle = HttpRequest.sendRequest(context, "/dict/detail", httpHeaders, httpParams, handler);
        return prevHandle;
    }

    public class Response extends HttpResponse {
        /**
         * The payload of a /dict/detail reply, exposed only through the getter below.
         */
        private CallDictDetailItem data;

        public CallDictDetailItem getData() {
            return data;
        }
    }
}
