/*
 * Posts a top-level comment on a post, with optional images. The token, posts_id and content go as
 * form fields, and each image Uri becomes a numbered HttpUploadFile. All of these go through the
 * upload-capable overload of HttpRequest.sendRequest to /bbs/reply_to_posts. Response.Data returns
 * the new comment as a CommentItem, the same type the comment list uses.
 */
package com.zenrilia.shufaapp.global.requests.bbs;

import android.content.ContextWrapper;
import android.net.Uri;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;
import com.zenrilia.shufaapp.global.requests.base.HttpUploadFile;

import java.util.ArrayList;
import java.util.HashMap;

public class BBSReplyToPostsRequest {
    public static void sendRequest(ContextWrapper context, int posts_id, String content, ArrayList<Uri> images, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> queryParameters = new HashMap<String, String>();
        HashMap<String, String> formParameters = new HashMap<String, String>();
        formParameters.put("token", AppUtility.safeString(AppLoginUserManager.shareInstance().getToken()));
        formParameters.put("posts_id", String.valueOf(posts_id));
        formParameters.put("content", content);
        ArrayList<HttpUploadFile> uploadFiles = new ArrayList<HttpUploadFile>();
        // idx numbers the upload fields in list order, so the caller's image order decides which
        // field each picture lands in.
        int idx = 0;
        for (Uri item : images) {
            // Three Uris produce fields picture0, picture1 and picture2. A null images list throws
            // NullPointerException in this loop, while an empty list yields no upload files.
            uploadFiles.add(new HttpUploadFile("picture" + idx, item));
            idx++;
        }

        // The six-argument overload is used even when uploadFiles is empty, so text-only replies
        // take the same path as replies with images.
        HttpRequest.sendRequest(context, "/bbs/reply_to_posts", queryParameters, formParameters, uploadFiles, responseHandler);
    }

    public class Response extends HttpResponse {
        public Data getData() {
            return data;
        }

        private Data data;

        public class Data {
            /**
             * Because this is a CommentItem, the caller can read the new comment's images through
             * getContentImages, just as it would for listed comments.
             */
            private BBSPostsCommentListRequest.Response.CommentItem comment;

            public BBSPostsCommentListRequest.Response.CommentItem getComment() {
                return comment;
            }
        }
    }
}
