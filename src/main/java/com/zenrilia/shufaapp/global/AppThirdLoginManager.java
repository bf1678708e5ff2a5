/*
 * Wraps the Umeng social SDK to fetch a user's profile from WeChat or QQ and report it through one
 * Listener. Callers construct it with an Activity and a Listener, then call getWxUserInfo or
 * getQQUserInfo. Each of those passes its own UMAuthListener to getPlatformInfo, and that listener
 * maps the returned map to uid, platform label, nickname and avatar URL. Errors and cancellations
 * both go to getUserInfoFailure with a fixed message. The Listener is called without a null check,
 * so a null one throws NullPointerException once a callback fires.
 */
package com.zenrilia.shufaapp.global;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class AppThirdLoginManager {

    private Activity mContext;
    private Listener mListener;

    private UMAuthListener umWxAuthListener = new UMAuthListener(){
        @Override
        public void onStart(SHARE_MEDIA share_media) {}

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // WeChat takes "unionid" as the uid, while QQ takes "openid"; a missing key passes
            // null through.
            mListener.getUserInfoSuccess(map.get("unionid"), "Wechat", map.get("name"), map.get("iconurl"));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            mListener.getUserInfoFailure("授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            // The cancel message differs from the error message, so the caller can tell a user
            // cancellation from a failure.
            mListener.getUserInfoFailure("用户取消授权");
        }
    };

    private UMAuthListener umQQAuthListener = new UMAuthListener(){
        @Override
        public void onStart(SHARE_MEDIA share_media) {}

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            mListener.getUserInfoSuccess(map.get("openid"), "QQ", map.get("name"), map.get("iconurl"));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            mListener.getUserInfoFailure("授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            mListener.getUserInfoFailure("用户取消授权");
        }
    };

    public interface Listener {
        void getUserInfoSuccess(String uid, String type, String nickname, String iconurl);
        void getUserInfoFailure(String message);
    }

    public AppThirdLoginManager(Activity context, Listener listener) {
        mContext = context;
        mListener = listener;
    }

    public void getWxUserInfo() {
        // The same Activity is used both to get the API instance and to host the authorization
        // flow.
        UMShareAPI.get(mContext).getPlatformInfo(mContext, SHARE_MEDIA.WEIXIN, umWxAuthListener);
    }

    public void getQQUserInfo() {
        UMShareAPI.get(mContext).getPlatformInfo(mContext, SHARE_MEDIA.QQ, umQQAuthListener);
    }

}
