/*
 * Reports one post to the server. The token, posts_id and report_type_id are sent as form
 * parameters to /bbs/report, with an empty query map, and the reply goes to the handler.
 */
package com.zenrilia.shufaapp.global.requests.bbs;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;

import java.util.HashMap;

public class BBSReportRequest {
    public static void sendRequest(ContextWrapper context, int posts_id, int report_type_id, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> queryParameters = new HashMap<String, String>();
        HashMap<String, String> formParameters = new HashMap<String, String>();
        formParameters.put("token", AppUtility.safeString(AppLoginUserManager.shareInstance().getToken()));
        formParameters.put("posts_id", String.valueOf(posts_id));
        // The report type is sent as a bare integer. Which numbers the server accepts is not
        // checked here.
        formParameters.put("report_type_id", String.valueOf(report_type_id));

        HttpRequest.sendRequest(context, "/bbs/report", queryParameters, formParameters, responseHandler);
    }
}
