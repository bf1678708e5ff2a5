/*
 * Fetches one membership order from /user/android_order_detail, posting the user's token and the
 * order_sn to look up. Response.Data holds the order's fields, all strings apart from the int id.
 * It includes pay_time, which the order list's OrderItem lacks.
 */
package com.zenrilia.shufaapp.global.requests.vip;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.HashMap;

public class VipOrderDetailRequest {
    public static void sendRequest(ContextWrapper context, String orderSn, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> getMap = new HashMap<>();
        HashMap<String, String> postMap = new HashMap<>();
        // AppUtility.safeString wraps the token before it goes into the form map, the same step
        // VipOrderListRequest applies.
        postMap.put("token", AppUtility.safeString(AppLoginUserManager.shareInstance().getToken()));
        // orderSn is put unchanged; a null value becomes a null entry, which HashMap accepts.
        postMap.put("order_sn", orderSn);
        HttpRequest.sendRequest(context, "/user/android_order_detail", getMap, postMap, responseHandler);
    }

    // 会员订单详情
    public class Response extends HttpResponse {
        private Data data;

        public Data getData() {
            return data;
        }

        public class Data {
            private int id;
            private String product_name;
            private String order_sn;
            /**
             * price is a String here, while VIPProduct.price on the purchase page is an int, so
             * values from the two replies need converting before they are compared.
             */
            private String price;
            private String pay_type;
            private String pay_state;
            private String pay_time;
            private String add_order_time;

            public int getId() {
                return id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getPrice() {
                return price;
            }

            public String getPay_type() {
                return pay_type;
            }

            public String getPay_state() {
                return pay_state;
            }

            public String getAdd_order_time() {
                return add_order_time;
            }

            public String getPay_time() {
                return pay_time;
            }

            public String getOrder_sn() {
                return order_sn;
            }
        }
    }
}
