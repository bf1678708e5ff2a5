package com.zenrilia.shufaapp.global.requests.vip;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;

import java.util.HashMap;

/**
 * Tells the server that the payment SDK reported success for this order. Called only from the
 * pay success screen; the reply is not read.
 */
public class VipPurchaseSuccessRequest {
    public static void sendRequest(ContextWrapper context, String orderSn, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> getMap = new HashMap<>();
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("token", AppUtility.safeString(AppLoginUserManager.shareInstance().getToken()));
        postMap.put("order_sn", AppUtility.safeString(orderSn));
        HttpRequest.sendRequest(context, "/user/android_purchase_success", getMap, postMap, responseHandler);
    }
}
