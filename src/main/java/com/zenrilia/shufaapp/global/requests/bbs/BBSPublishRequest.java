package com.zenrilia.shufaapp.global.requests.bbs;

import android.content.ContextWrapper;
import android.net.Uri;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpUploadFile;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Publishes a post to a section. The reply is read as a plain HttpResponse (code/msg).
 */
public class BBSPublishRequest {
    /**
     * images must not be null. An empty list publishes the post with no files.
     */
    public static void sendRequest(ContextWrapper context, String title, String content, int sectionId, ArrayList<Uri> images, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> queryParameters = new HashMap<String, String>();
        HashMap<String, String> formParameters = new HashMap<String, String>();
        formParameters.put("token", AppUtility.safeString(AppLoginUserManager.shareInstance().getToken()));
        formParameters.put("title", title);
        formParameters.put("content", content);
        formParameters.put("section_id", String.valueOf(sectionId));
        ArrayList<HttpUploadFile> uploadFiles = new ArrayList<HttpUploadFile>();
        int idx = 0;
        for (Uri item : images) {
            // Files are named picture0, picture1 and so on in list order.
            uploadFiles.add(new HttpUploadFile("picture" + idx, item));
            idx++;
        }

        HttpRequest.sendRequest(context, "/bbs/publish_posts", queryParameters, formParameters, uploadFiles, responseHandler);
    }
}
