/*
 * Fetches one page of the user's membership orders from /user/android_order_list, with the page in
 * the query and the token in the form map. Response gives that page's OrderItem list and a
 * has_next flag for paging. Each OrderItem has the same fields as VipOrderDetailRequest's Data
 * except pay_time, so showing a payment time needs the detail request.
 */
package com.zenrilia.shufaapp.global.requests.vip;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class VipOrderListRequest {
    public static void sendRequest(ContextWrapper context, int page, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> getMap = new HashMap<>();
        // String.valueOf ignores the default locale, so the digits stay ASCII, like the
        // String.valueOf used by the video list request.
        getMap.put("page", String.valueOf(page));
        HashMap<String, String> postMap = new HashMap<>();
        // The page goes in the query while the token goes in the form map, the same split the
        // order detail request uses for its token.
        postMap.put("token", AppUtility.safeString(AppLoginUserManager.shareInstance().getToken()));
        HttpRequest.sendRequest(context, "/user/android_order_list", getMap, postMap, responseHandler);
    }

    // 会员订单列表
    public class Response extends HttpResponse {
        /**
         * Boxed Boolean: a reply without it leaves null, and unboxing that in a loop condition
         * throws NullPointerException.
         */
        private Boolean has_next;
        private ArrayList<OrderItem> data;

        public ArrayList<OrderItem> getData() {
            return data;
        }

        public Boolean getHas_next() {
            return has_next;
        }

        /**
         * Declared inside this Response, so it is a separate type from
         * VipOrderDetailRequest.Response.Data even though their fields overlap; code that handles
         * both has to map one to the other.
         */
        public class OrderItem {
            private int id;
            private String product_name;
            private String order_sn;
            private String price;
            private String pay_type;
            private String pay_state;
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

            public String getOrder_sn() {
                return order_sn;
            }
        }
    }
}
