/*
 * Loads the membership purchase page from /user/android_vip_detail, posting the logged-in user's
 * token as the only form field. Response.Data gathers four parts: the user's login and membership
 * state, the list of privileges, the purchasable products, and a Help object holding two strings.
 * Each part is its own nested class, reached through Data's getters.
 */
package com.zenrilia.shufaapp.global.requests.vip;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class VipDetailRequest {
    public static void sendRequest(ContextWrapper context, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> getMap = new HashMap<>();
        HashMap<String, String> postMap = new HashMap<>();
        // The token is put exactly as getToken returns it, without the AppUtility.safeString step
        // that the two order requests apply.
        postMap.put("token", AppLoginUserManager.shareInstance().getToken());
        HttpRequest.sendRequest(context, "/user/android_vip_detail", getMap, postMap, responseHandler);
    }

    // 获取会员购买页面详情
    public class Response extends HttpResponse {
        /**
         * Null until filled; every other part of the reply is reached through it.
         */
        private Data data;

        public Data getData() {
            return data;
        }

        public class Data {
            private User user;
            private ArrayList<VIPPrivilege> vip_privilege_list;
            private ArrayList<VIPProduct> product_list;
            private Help help;

            public User getUser() {
                return user;
            }

            public ArrayList<VIPPrivilege> getVip_privilege_list() {
                return vip_privilege_list;
            }

            public ArrayList<VIPProduct> getProduct_list() {
                return product_list;
            }

            public Help getHelp() {
                return help;
            }
        }

        public class User {
            /**
             * Boxed Boolean: it is null when never filled, and unboxing it in a condition such as
             * if (user.getIs_login()) then throws NullPointerException; Boolean.TRUE.equals treats
             * null as false.
             */
            private Boolean is_login;
            private String nickname;
            private String face_url;
            private Boolean is_vip;
            private String vip_info;

            public Boolean getIs_login() {
                return is_login;
            }

            public String getNickname() {
                return nickname;
            }

            public String getFace_url() {
                return face_url;
            }

            public Boolean getIs_vip() {
                return is_vip;
            }

            public String getVip_info() {
                return vip_info;
            }
        }

        /**
         * Of the nested types here, only this one implements Serializable; as an inner class, each
         * instance also refers to its enclosing Response.
         */
        public class VIPPrivilege implements Serializable {
            private int id;
            private String title;
            private String icon_url;
            private String detail_url;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getIcon_url() {
                return icon_url;
            }

            public String getDetail_url() {
                return detail_url;
            }
        }

        public class VIPProduct {
            private int id;
            private String title;
            private String sub_title;
            /**
             * origin_price is a String while price below is an int, so comparing the two needs
             * origin_price to be parsed first.
             */
            private String origin_price;
            /**
             * Boxed like the User flags, so it may be null and must not be unboxed unchecked.
             */
            private Boolean rec_tag;
            private int price;
            private String purchase_title;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getSub_title() {
                return sub_title;
            }

            public String getOrigin_price() {
                return origin_price;
            }

            public Boolean getRec_tag() {
                return rec_tag;
            }

            public String getPurchase_title() {
                return purchase_title;
            }

            public int getPrice() {
                return price;
            }
        }

        public class Help {
            private String non_renew_subscription_rule;
            private String vip_eula;

            public String getVip_eula() {
                return vip_eula;
            }

            public String getNon_renew_subscription_rule() {
                return non_renew_subscription_rule;
            }
        }
    }
}
