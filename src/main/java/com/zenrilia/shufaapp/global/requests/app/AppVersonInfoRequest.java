/*
 * Checks the server for the latest app version for the current channel. sendRequest posts the
 * channel name to the version endpoint. The reply, parsed into Response.Data, says whether an
 * upgrade is needed, whether it is forced, and what text to show for it.
 */
package com.zenrilia.shufaapp.global.requests.app;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.HashMap;

public class AppVersonInfoRequest {
    public static void sendRequest(ContextWrapper mContext, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> getParams = new HashMap<>();
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("app_channel", AppUtility.getCurrentChannel().toString());
        HttpRequest.sendRequest(mContext, "/app/app_version_info", getParams, postParams, responseHandler);
    }

    public class Response extends HttpResponse {
        private Data data;

        public Data getData() {
            return data;
        }

        public class Data {
            private String app_current_version;
            private String app_current_version_intro;
            /**
             * need_upgrade and force_upgrade are boxed Boolean, so an absent key makes the getters
             * return null instead of false. Unboxing without a null check throws.
             */
            private Boolean need_upgrade;
            /**
             * Title and message for the forced upgrade alert; both are plain strings and may be
             * null when the reply leaves them out.
             */
            private String force_upgrade_alert_title;
            private String force_upgrade_alert_message;
            private Boolean force_upgrade;

            public Boolean getNeed_upgrade() {
                return need_upgrade;
            }

            public String getApp_current_version() {
                return app_current_version;
            }

            public String getApp_current_version_intro() {
                return app_current_version_intro;
            }

            public Boolean getForce_upgrade() {
                return force_upgrade;
            }

            public String getForce_upgrade_alert_title() {
                return force_upgrade_alert_title;
            }

            public String getForce_upgrade_alert_message() {
                return force_upgrade_alert_message;
            }

        }
    }
}
