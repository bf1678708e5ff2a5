/*
 * Registers a new account by posting the phone number, captcha, password and nickname, optionally
 * with an avatar file, through the upload overload of HttpRequest.sendRequest. No Response type is
 * declared here, so the delegate decides how the reply is read.
 */
package com.zenrilia.shufaapp.global.requests.userSystem;

import android.content.ContextWrapper;
import android.net.Uri;

import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpUploadFile;

import java.util.ArrayList;
import java.util.HashMap;

public class UserRegisterRequest {

    public static void sendRequest(ContextWrapper inContext, String phoneNum, String captcha, String password, String nickName, Uri faceImage, AESDecodedHttpResponseHandler delegate) {

        HashMap<String, String> urlParam = new HashMap<>();
        HashMap<String, String> bodyParam = new HashMap<>();

        bodyParam.put("phone_num", phoneNum);
        bodyParam.put("captcha", captcha);
        bodyParam.put("password", password);
        bodyParam.put("nickname", nickName);

        ArrayList<HttpUploadFile> uploadFiles = new ArrayList<>();
        // When faceImage is null the upload list stays empty but is still passed, so the same
        // upload path is used with or without an avatar.
        if (faceImage != null) {
            uploadFiles.add(new HttpUploadFile("user_face", faceImage));
        }

        HttpRequest.sendRequest(inContext, "/user/register", urlParam, bodyParam, uploadFiles, delegate);
    }
}
