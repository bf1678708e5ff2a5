/*
 * Starts a VIP purchase by asking the server for an order. The token, product id and payment
 * platform go in the POST body. The reply is read into Response, whose Data holds the platform, an
 * order number, and one slot per payment platform: alipay_params as a string and wxpay_params as a
 * WxpayParams object. VipPurchaseSuccessRequest later sends an order_sn back in its own body. All
 * fields are private with getters only, so the reply is read-only once parsed.
 */
package com.zenrilia.shufaapp.global.requests.vip;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;
import com.zenrilia.shufaapp.modules.vip.vipDetail.views.VipPurchaseDialog.VipPurchasePlatform;

import java.util.HashMap;

/**
 * Creates an unpaid VIP order. The reply carries the parameters the chosen payment SDK needs;
 * nothing is paid until that SDK reports success.
 */
public class VipCreateOrderRequest {
    public static void sendRequest(ContextWrapper context, int productId, VipPurchasePlatform platform, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> getMap = new HashMap<>();
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("token", AppUtility.safeString(AppLoginUserManager.shareInstance().getToken()));
        // The int id is sent as its decimal string, so product 3 becomes "3".
        postMap.put("product_id", String.valueOf(productId));
        // The value sent is platform.toString(), so changing how VipPurchasePlatform prints itself
        // changes what the server receives.
        postMap.put("purchase_platform", platform.toString());
        HttpRequest.sendRequest(context, "/user/android_create_order", getMap, postMap, responseHandler);
    }

    // 创建会员订单
    public class Response extends HttpResponse {
        private Data data;

        public Data getData() {
            return data;
        }

        public class Data {
            private String purchase_platform;
            private String order_sn;
            private String alipay_params;
            /**
             * This is a nested object, unlike alipay_params, which is a single string.
             */
            private WxpayParams wxpay_params;

            public String getPurchase_platform() {
                return purchase_platform;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public String getAlipay_params() {
                return alipay_params;
            }

            public WxpayParams getWxpay_params() {
                return wxpay_params;
            }
        }

        /**
         * Every field is a String, timestamp included, so the values stay exactly as the reply
         * gave them.
         */
        public class WxpayParams {
            private String appid;
            private String partnerid;
            private String prepayid;
            /**
             * The field is named package_value because package is a Java keyword and cannot be a
             * field name.
             */
            private String package_value;
            private String noncestr;
            private String timestamp;
            private String sign;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getPackage_value() {
                return package_value;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
