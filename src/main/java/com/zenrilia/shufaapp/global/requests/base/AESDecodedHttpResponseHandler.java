package com.zenrilia.shufaapp.global.requests.base;

import android.util.Base64;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.CryptorException;
import org.json.JSONException;

/**
 * Handles an API reply: the body is the base64 text of the JSON encrypted in the JNCryptor format
 * with the response key from native-lib. It is decrypted before the JSON is parsed and handed to
 * onSuccess(int, Header[], JSONObject); a body that fails to decrypt or parse reaches onFailure.
 */
public class AESDecodedHttpResponseHandler extends JsonHttpResponseHandler {

    static {
        System.loadLibrary("native-lib");
    }

    @Override
    protected Object parseResponse(byte[] responseBody) throws JSONException {
        if (responseBody == null) {
            return null;
        }
        try {
            byte[] encrypted = Base64.decode(responseBody, Base64.DEFAULT);
            byte[] json = new AES256JNCryptor().decryptData(encrypted, getResponseDecodeKey().toCharArray());
            return super.parseResponse(json);
        } catch (CryptorException | IllegalArgumentException | NullPointerException e) {
            throw new JSONException("response not decrypted: " + e.getMessage());
        }
    }

    private static native String getResponseDecodeKey();
}
