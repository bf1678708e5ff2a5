/*
 * Requests a splash ad from the server and models the reply. sendRequest posts the previous ad id
 * to the splash endpoint and passes the reply to the given handler. The reply is then parsed into
 * Response through the inherited AppJsonObject parsing. Its Data holds the image links, the raw
 * type string and the target ids or URLs. getActionType turns the raw type into a
 * NativeAdActionType, so callers can tell which target field applies.
 */
package com.zenrilia.shufaapp.global.requests.advertising;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.HashMap;

public class NativeSplashAdRequest {
    /**
     * Sends last_ad_id only in the JSON body, because getParams stays empty; a lastAdId of 0 is
     * sent as the string "0".
     */
    public static void sendRequest(ContextWrapper mContext, int lastAdId, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> getParams = new HashMap<>();
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("last_ad_id", String.valueOf(lastAdId));
        HttpRequest.sendRequest(mContext, "/advertising/splash_ad", getParams, postParams, responseHandler);
    }

    public class Response extends HttpResponse {
        private Data data;

        public Data getData() {
            return data;
        }

        public class Data {

            /**
             id int 广告id
             image_phone_short string 短屏小图
             image_phone_long string 长屏图
             type string  goods:商品 innerweb:内部链接 outerweb: 外部链接 appstore:其他app
             taobao_id string  淘宝id
             web_url string  web链接
             app_url string
             */
            private int id;
            private String image_phone_short;
            private String image_phone_long;
            private String type;
            private String taobao_id;
            private String web_url;
            private String app_url;

            public int getId() {
                return id;
            }

            public String getImage_phone_short() {
                return image_phone_short;
            }

            public String getImage_phone_long() {
                return image_phone_long;
            }

            /**
             * @return action type matching {@code type}, or null if unknown
             */
            public NativeAdActionType getActionType() {
                // The comparison is case-sensitive, so "Goods" or any unlisted value yields null.
                // If the reply leaves out type, the field stays null and this equals call throws
                // NullPointerException.
                if (type.equals(NativeAdActionType.goods.getRawString())) {
                    return NativeAdActionType.goods;
                } else if (type.equals(NativeAdActionType.innerweb.getRawString())) {
                    return NativeAdActionType.innerweb;
                } else if (type.equals(NativeAdActionType.outerweb.getRawString())) {
                    return NativeAdActionType.outerweb;
                } else if (type.equals(NativeAdActionType.appstore.getRawString())) {
                    return NativeAdActionType.appstore;
                }
                return null;
            }

            public String getTaobao_id() {
                return taobao_id;
            }

            public String getWeb_url() {
                return web_url;
            }

            public String getApp_url() {
                return app_url;
            }
        }


    }
}
