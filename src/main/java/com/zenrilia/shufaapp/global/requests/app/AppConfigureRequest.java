/*
 * Fetches the app's remote configuration for the current distribution channel and models the
 * reply. sendRequest posts the channel name to the config endpoint, and the reply is parsed into
 * Response. Its Data carries version strings, ad network ids, ad ordering strings, image style
 * names and per-event interstitial switches with their counters. Callers read these through the
 * getters after parsing; nothing in this class interprets the values.
 */
package com.zenrilia.shufaapp.global.requests.app;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.HashMap;

public class AppConfigureRequest {
    public static void sendRequest(ContextWrapper mContext, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> getParams = new HashMap<>();
        HashMap<String, String> postParams = new HashMap<>();
        // The channel is sent in its toString form in the JSON body; getParams stays empty, so the
        // request URL carries no query string.
        postParams.put("app_channel", AppUtility.getCurrentChannel().toString());
        HttpRequest.sendRequest(mContext, "/app/app_config", getParams, postParams, responseHandler);
    }

    public class Response extends HttpResponse {
        private Data data;

        public Data getData() {
            return data;
        }

        public class Data {
            private String app_current_version;
            private String app_audit_version;
            /**
             * The four ad order fields are kept as the raw strings the server returns; this class
             * does not parse them.
             */
            private String splash_ad_order;
            private String interstitial_ad_order;
            private String reward_ad_order;
            private String banner_ad_order;
            private String google_ad_app_id;
            private String google_interstitial_ad_id;
            private String google_reward_ad_id;
            private String google_banner_ad_id;
            private String unity_ad_app_id;
            private String app_copybook_origin_image_style;
            private String app_copybook_thumb_image_style;
            // 启动是否显示插屏广告
            private Boolean interstitial_ad_of_launch;
            // 新加入书库是否显示插屏广告
            private Boolean interstitial_ad_of_add_to_lib;
            //  新加入书库 counter
            private int interstitial_ad_of_add_to_lib_count;

            // 下载书贴成功后 插屏
            private Boolean interstitial_ad_of_download_success;
            /**
             * The count fields are primitive int, so a missing key leaves them at 0. Each count
             * pairs with the Boolean switch just above it.
             */
            private int  interstitial_ad_of_download_success_count;

            // 关闭书贴 插屏
            private Boolean interstitial_ad_of_close_copybook;
            private int interstitial_ad_of_close_copybook_count;

            // 关闭视频后 插屏
            private Boolean interstitial_ad_of_close_video;
            private int interstitial_ad_of_close_video_count;

            /**
             * Returns the version string exactly as sent; no version comparison is done here.
             */
            public String getApp_current_version() {
                return app_current_version;
            }

            public String getApp_audit_version() {
                return app_audit_version;
            }

            public String getSplash_ad_order() {
                return splash_ad_order;
            }

            public String getInterstitial_ad_order() {
                return interstitial_ad_order;
            }

            public String getReward_ad_order() {
                return reward_ad_order;
            }

            public String getBanner_ad_order() {
                return banner_ad_order;
            }

            public String getGoogle_ad_app_id() {
                return google_ad_app_id;
            }

            public String getGoogle_interstitial_ad_id() {
                return google_interstitial_ad_id;
            }

            public String getGoogle_reward_ad_id() {
                return google_reward_ad_id;
            }

            public String getGoogle_banner_ad_id() {
                return google_banner_ad_id;
            }

            public String getUnity_ad_app_id() {
                return unity_ad_app_id;
            }

            public String getApp_copybook_origin_image_style() {
                return app_copybook_origin_image_style;
            }

            public String getApp_copybook_thumb_image_style() {
                return app_copybook_thumb_image_style;
            }

            /**
             * May return null when the reply left out the key; compare with Boolean.TRUE.equals
             * instead of unboxing.
             */
            public Boolean getInterstitial_ad_of_launch() {
                return interstitial_ad_of_launch;
            }

            public Boolean getInterstitial_ad_of_add_to_lib() {
                return interstitial_ad_of_add_to_lib;
            }

            /**
             * Returns 0 when the reply left out the key, so a 0 here cannot be told apart from an
             * absent key.
             */
            public int getInterstitial_ad_of_add_to_lib_count() {
                return interstitial_ad_of_add_to_lib_count;
            }

            public Boolean getInterstitial_ad_of_download_success() {
                return interstitial_ad_of_download_success;
            }

            public int getInterstitial_ad_of_download_success_count() {
                return interstitial_ad_of_download_success_count;
            }

            public Boolean getInterstitial_ad_of_close_copybook() {
                return interstitial_ad_of_close_copybook;
            }

            public int getInterstitial_ad_of_close_copybook_count() {
                return interstitial_ad_of_close_copybook_count;
            }

            public Boolean getInterstitial_ad_of_close_video() {
                return interstitial_ad_of_close_video;
            }

            public int getInterstitial_ad_of_close_video_count() {
                return interstitial_ad_of_close_video_count;
            }


        }


    }
}
