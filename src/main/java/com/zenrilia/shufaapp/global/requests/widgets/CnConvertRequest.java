/*
 * Sends text for conversion between simplified and traditional Chinese. The text and the is_on
 * flag go in the POST body. The RequestHandle returned by HttpRequest.sendRequest is passed back
 * so the caller can track or cancel the call. Response exposes the converted string through
 * getData.
 */
package com.zenrilia.shufaapp.global.requests.widgets;

import android.content.ContextWrapper;

import com.loopj.android.http.RequestHandle;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.HashMap;

/**
 * Converts text between simplified and traditional Chinese at "/widgets/cn_convert". isOn 0 asks
 * for traditional, 1 for simplified.
 */
public class CnConvertRequest extends HttpRequest {

    public static RequestHandle sendRequest(ContextWrapper context, String text, int isOn, AESDecodedHttpResponseHandler handler) {
        // Despite its name, this map goes in the URL-parameter slot of HttpRequest.sendRequest,
        // where the other requests pass urlParam. It stays empty.
        HashMap<String, String> httpHeaders = new HashMap<String, String>();
        HashMap<String, String> httpParams = new HashMap<String, String>();

        httpParams.put("text", text);
        // isOn is sent as its decimal string. Values other than 0 and 1 are passed on unchanged.
        httpParams.put("is_on", String.valueOf(isOn));

        RequestHandle prevHandle = HttpRequest.sendRequest(context, "/widgets/cn_convert", httpHeaders, httpParams, handler);
        return prevHandle;
    }

    /**
     * Response body; data holds the converted text.
     */
    public class Response extends HttpResponse {
        private String data;

        public String getData() {
            return data;
        }
    }
}
