/*
 * Posts the given code as wx_code, with no login token and an empty URL map, to the
 * fetch_wx_user_info endpoint. It returns the RequestHandle so the call can be tracked or kept by
 * the caller. Response data offers unionid, nickname and faceurl as plain strings.
 */
package com.zenrilia.shufaapp.global.requests.userSystem;

import android.content.ContextWrapper;

import com.loopj.android.http.RequestHandle;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.HashMap;

public class WxUserInfoFetchRequest {
    public static RequestHandle sendRequest(ContextWrapper inContext, String wxCode, AESDecodedHttpResponseHandler delegate) {
        HashMap<String, String> urlParam = new HashMap<>();
        HashMap<String, String> bodyParam = new HashMap<>();
        // The code passes through AppUtility.safeString before it goes into the map, so a null
        // wxCode is not stored directly.
        bodyParam.put("wx_code",  AppUtility.safeString(wxCode));
        return HttpRequest.sendRequest(inContext, "/user/fetch_wx_user_info", urlParam, bodyParam, delegate);
    }

    public class Response extends HttpResponse {
        public Data data;

        public class Data {
            public String unionid;
            public String nickname;
            public String faceurl;
        }
    }
}
