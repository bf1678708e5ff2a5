/*
 * Offers two ways to sign in: by phone number and password, or with an identity from another
 * source. Both calls post form fields with an empty URL map and no token. The reply to either call
 * is described by UserLoginResponse, whose data is a LoginedUserInfo.
 */
package com.zenrilia.shufaapp.global.requests.userSystem;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.models.usersystem.LoginedUserInfo;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.HashMap;

public class UserLoginRequest {

    /**
     * 普通登录
     */
    public static void sendRequest(ContextWrapper inContext, String phoneNumber, String password, AESDecodedHttpResponseHandler delegate) {

        HashMap<String, String> urlParam = new HashMap<>();
        HashMap<String, String> bodyParam = new HashMap<>();

        bodyParam.put("phone_num", phoneNumber);
        bodyParam.put("password", password);

        HttpRequest.sendRequest(inContext, "/user/login", urlParam, bodyParam, delegate);
    }

    /**
     * 第三方登录
     */
    public static void sendThirdLoginRequest(ContextWrapper inContext, String thirdId, String thirdSource, String nickName, String faceUri, AESDecodedHttpResponseHandler delegate) {
        HashMap<String, String> urlParam = new HashMap<>();
        HashMap<String, String> bodyParam = new HashMap<>();

        bodyParam.put("third_id", thirdId);
        bodyParam.put("third_source", thirdSource);
        bodyParam.put("nick_name", nickName);
        // The faceUri argument is sent as the face_url field as a plain string. The nickname key
        // here is nick_name, unlike the nickname key used by registration.
        bodyParam.put("face_url", faceUri);

        HttpRequest.sendRequest(inContext, "/user/third_login", urlParam, bodyParam, delegate);
    }

    public class UserLoginResponse extends HttpResponse {
        public LoginedUserInfo data;
    }
}
