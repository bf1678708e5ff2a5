/*
 * Sends a dictionary search for one Chinese character. searchKeyWithCnChar encrypts the character
 * with JNCryptor's AES-256 format, using a password returned by the native library, and
 * Base64-encodes the result. sendRequest posts that "key" with a type and an origin flag to
 * /dict/search. If the key can't be built, no request is made and null comes back. Response lists
 * the matching entries as DictItem records.
 */
package com.zenrilia.shufaapp.global.requests.widgets;

import android.content.ContextWrapper;
import android.util.Base64;

import com.loopj.android.http.RequestHandle;
import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.CryptorException;
import org.cryptonode.jncryptor.JNCryptor;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class DictSearchRequest extends HttpRequest {

    static {
        System.loadLibrary("native-lib");
    }

    private static native String getCnCharEncodeKey();

    /**
     * Returns null when encryption yields no bytes and also when JNCryptor throws, so callers get
     * one failure signal for both cases. NO_WRAP keeps the Base64 text on one line, so the
     * parameter value contains no newlines.
     */
    private static String searchKeyWithCnChar(String CnChar) {
        JNCryptor cryptor = new AES256JNCryptor();
        byte[] cnCharBytes = CnChar.getBytes();
        try {
            byte[] ciphertext = cryptor.encryptData(cnCharBytes, getCnCharEncodeKey().toCharArray());
            if (ciphertext == null) {
                return null;
            }
            String ciphertexStr = Base64.encodeToString(ciphertext, Base64.NO_WRAP);
            return ciphertexStr;
        } catch (CryptorException e) {
        }
        return null;
    }

    // the server's type is the given type plus one
    public static RequestHandle sendRequest(ContextWrapper context, String CnChar, int type, Boolean isOrigin, AESDecodedHttpResponseHandler handler) {
        String key = searchKeyWithCnChar(CnChar);
        // A null key stops here, so callers must treat a null RequestHandle as "nothing was sent".
        if (key == null) {
            return null;
        }
        HashMap<String, String> httpHeaders = new HashMap<String, String>();
        HashMap<String, String> httpParams = new HashMap<String, String>();

        httpParams.put("key", key);
        httpParams.put("type", String.valueOf(type + 1));
        // isOrigin is unboxed here, so true gives "1", false gives "0", and a null Boolean throws
        // instead of sending anything.
        httpParams.put("is_origin", isOrigin ? "1":"0");

        RequestHandle prevHandle = HttpRequest.sendRequest(context, "/dict/search", httpHeaders, httpParams, handler);
        return prevHandle;
    }

    public class Response extends HttpResponse {
        private ArrayList<DictItem> data;

        public ArrayList<DictItem> getData() {
            return data;
        }

        /**
         * One search hit. It implements Serializable and exposes its fields only through getters.
         */
        public class DictItem implements Serializable {
            private int id;
            private String cn_char;
            private String url;
            private String author;

            public int getId() {
                return id;
            }

            public String getCn_char() {
                return cn_char;
            }

            public String getUrl() {
                return url;
            }

            public String getAuthor() {
                return author;
            }
        }
    }
}
