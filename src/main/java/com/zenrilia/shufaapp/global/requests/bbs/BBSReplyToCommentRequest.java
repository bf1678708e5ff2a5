/*
 * Posts a reply inside an existing comment's thread. The comment id, the user being answered, the
 * sub-comment being answered and the text all go as form fields with the token to
 * /bbs/reply_to_comment. Response.Data returns the newly created reply in the SubCommentItem shape
 * from BBSPostsCommentListRequest, so it can be appended straight into a loaded thread.
 */
package com.zenrilia.shufaapp.global.requests.bbs;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.HashMap;

public class BBSReplyToCommentRequest {
    public static void sendRequest(ContextWrapper context, int comment_id, int to_user_id, int to_sub_comment_id, String content, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> queryParameters = new HashMap<String, String>();
        HashMap<String, String> formParameters = new HashMap<String, String>();
        formParameters.put("token", AppUtility.safeString(AppLoginUserManager.shareInstance().getToken()));
        formParameters.put("comment_id", String.valueOf(comment_id));
        formParameters.put("to_user_id", String.valueOf(to_user_id));
        formParameters.put("to_sub_comment_id", String.valueOf(to_sub_comment_id));
        // content is put in unchanged, unlike the token, which goes through AppUtility.safeString
        // first. A null content becomes a null map value, because HashMap accepts nulls.
        formParameters.put("content", content);

        HttpRequest.sendRequest(context, "/bbs/reply_to_comment", queryParameters, formParameters, responseHandler);
    }

    public class Response extends HttpResponse {
        public Data getData() {
            return data;
        }

        private Data data;

        public class Data {
            /**
             * Reuses the comment-list reply type, so the new reply carries the same id, time,
             * text, user and to_user fields as those loaded by the comment list.
             */
            private BBSPostsCommentListRequest.Response.SubCommentItem comment;

            public BBSPostsCommentListRequest.Response.SubCommentItem getComment() {
                return comment;
            }
        }
    }
}
