/*
 * Uploads a new profile picture. The image at faceUri is wrapped as an HttpUploadFile under the
 * part name user_face and sent with the token through the upload-capable HttpRequest.sendRequest
 * overload. Response.data carries the face_url the server returns.
 */
package com.zenrilia.shufaapp.global.requests.userSystem;

import android.content.ContextWrapper;
import android.net.Uri;

import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;
import com.zenrilia.shufaapp.global.requests.base.HttpUploadFile;

import java.util.ArrayList;
import java.util.HashMap;

public class UserFaceModifyRequest {
    public static void sendRequest(ContextWrapper inContext, String token, Uri faceUri,  AESDecodedHttpResponseHandler delegate) {
        HashMap<String, String> urlParam = new HashMap<>();
        HashMap<String, String> bodyParam = new HashMap<>();
        // The token comes from the caller here rather than from AppLoginUserManager, so the caller
        // must pass the current one.
        bodyParam.put("token", token);
        ArrayList<HttpUploadFile> uploadFiles = new ArrayList<>();

        HttpUploadFile httpUploadFile = new HttpUploadFile("user_face", faceUri);
        uploadFiles.add(httpUploadFile);

        HttpRequest.sendRequest(inContext, "/user/update_face", urlParam, bodyParam, uploadFiles, delegate);
    }

    public class Response extends HttpResponse {
        public Data data;
        public class Data {
            public String face_url;
        }
    }
}
