/*
 * Loads one message by id, with message_id in the URL parameters and the token in the body. The
 * reply's data is parsed as a BBSPostsCommentListRequest.Response.CommentItem, so a message detail
 * shares the comment item shape used by the bbs comment list.
 */
package com.zenrilia.shufaapp.global.requests.userSystem;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;
import com.zenrilia.shufaapp.global.requests.bbs.BBSPostsCommentListRequest;

import java.util.HashMap;

public class UserMessageDetailRequest {
    public static void sendRequest(ContextWrapper inContext, int message_id, AESDecodedHttpResponseHandler delegate) {
        HashMap<String, String> urlParam = new HashMap<>();
        // The int id becomes its decimal string, so 42 becomes "42", because both parameter maps
        // hold only strings.
        urlParam.put("message_id", String.valueOf(message_id));

        HashMap<String, String> bodyParam = new HashMap<>();
        bodyParam.put("token", AppLoginUserManager.shareInstance().getToken());

        HttpRequest.sendRequest(inContext, "/user/user_msg_detail", urlParam, bodyParam, delegate);
    }

    public class Response extends HttpResponse{
        private BBSPostsCommentListRequest.Response.CommentItem data;

        public BBSPostsCommentListRequest.Response.CommentItem getData() {
            return data;
        }
    }
}
