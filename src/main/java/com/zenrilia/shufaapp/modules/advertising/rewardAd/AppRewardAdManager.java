/*
 * Singleton that shows one rewarded video ad by walking a configured list of ad platforms, moving
 * on to the next when one fails to load or its ad cannot be shown. showRewardAd stores the
 * activity and listener and starts the walk. showNextRewardAd advances adIndex and dispatches to
 * the TT or GDT path. Each path's callbacks either show the ad, fall back through
 * showNextRewardAd, or finish on close. The activity, listener and reward flag are shared across
 * both paths. They are cleared when the ad closes or the list runs out, and only then is the
 * listener told onReward or onAdError.
 */
package com.zenrilia.shufaapp.modules.advertising.rewardAd;

import android.app.Activity;
import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppConfigureManager;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.adManager.AppAdPlatform;
import com.zenrilia.shufaapp.global.ttAd.TTAdManagerHolder;

import java.util.ArrayList;
import java.util.Map;

public class AppRewardAdManager implements RewardVideoADListener {
    public interface Listener {
        void onReward();
        void onAdError();
    }

    /**
     * Created eagerly, so the platform order below is read from AppConfigureManager once, when the
     * class is first used.
     */
    private static final AppRewardAdManager ourInstance = new AppRewardAdManager();

    private AppRewardAdManager() {
    }

    public static AppRewardAdManager defaultManager() {
        return ourInstance;
    }

    // ads
    private ArrayList<AppAdPlatform> rewardOrder = AppConfigureManager.defaultManager().getRewardAdOrder();
    /**
     * -1 means no platform tried yet; showNextRewardAd increments before reading, so the first
     * attempt uses index 0.
     */
    private int adIndex = -1;

    /**
     * Null here covers both a missing list and an index past the end; showNextRewardAd treats
     * either as all platforms exhausted.
     */
    private AppAdPlatform currentAdPlatform() {
        if (rewardOrder == null) {
            return null;
        }
        if (adIndex >= 0 && adIndex < rewardOrder.size()) {
            return rewardOrder.get(adIndex);
        }
        return null;
    }

    /**
     * Reset at the start of each platform attempt, set by the completion and reward callbacks, and
     * read only when the ad closes.
     */
    private Boolean reward = false;

    // ttAd
    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mttRewardVideoAd;

    // gdtAd
    private RewardVideoAD gdtRewardVideoAD;

    private Activity activity;
    private Listener listener;

    public void showRewardAd(Activity activity, Listener listener) {
        // Reset before the VIP checks; those early returns keep the previous activity and listener
        // and call neither listener method.
        adIndex = -1;
        if (AppUtility.isVipApp()) {
            return;
        }
        if (AppLoginUserManager.shareInstance().getVip()) {
            return;
        }
        if (rewardOrder.size() <= 0) {
            return;
        }
        this.activity = activity;
        this.listener = listener;
        showNextRewardAd();
    }

    /**
     * With the order [TTAd, GDTAd], the first call uses index 0 (TT). A TT load error calls
     * onTTAdError, which moves to index 1 (GDT). A GDT error then moves to index 2, where
     * currentAdPlatform returns null, so onAdError fires and the state is cleared.
     */
    private void showNextRewardAd() {
        adIndex = adIndex + 1;
        AppAdPlatform platform = currentAdPlatform();
        if (platform == null) {
            if (this.listener != null) {
                this.listener.onAdError();
            }
            this.activity = null;
            this.listener = null;
            return;
        }
        switch (platform) {
            case TTAd:{
                showTTRewardAd();
                break;
            }
            case GDTAd:{
                showGDTRewardAd();
                break;
            }
            // An unhandled platform is skipped by recursing; each call increments adIndex, so the
            // recursion stops at the end of the list.
            default: {
                this.showNextRewardAd();
                break;
            }
        }
    }

    ///--- ttAd
    private void showTTRewardAd() {
        // Returns without advancing to another platform or calling the listener.
        if (activity == null) {
            return;
        }
        reward = false;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(activity.getResources().getString(R.string.tt_ad_download_copybook_reward_id))
                .setSupportDeepLink(true)
                .setRewardName("字帖下载机会") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setExpressViewAcceptedSize(500,500)
                .setUserID("")//用户id
                .setOrientation(TTAdConstant.VERTICAL)//设置横竖屏
                .build();
        //创建广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);

        // The loading indicator started here is stopped in onTTAdError or onTTAdCached.
        AppShare.shareInstance().startLoading(activity,"加载中...");
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                onTTAdError();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Stored but not shown yet; showing waits for the cache callback, which reads this
                // field.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        //广告展示
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        //广告的下载bar点击回调
                    }

                    @Override
                    public void onAdClose() {
                        //广告关闭
                        onTTAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        //视频播放完成
                        onTTAdReward();
                    }

                    @Override
                    public void onVideoError() {
                        //视频播放出错

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        //视频播放完成，并且达到了奖励条件
                        //只记录是否达到了奖励条件，在onAdClose中处理实际奖励
                        if (rewardVerify) {
                            onTTAdReward();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        //视频播放跳过
                    }

                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }

            @Override
            public void onRewardVideoCached(){
            }

            // Of the two cache overloads, only this one acts.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                onTTAdCached();
            }
        });
    }

    private void onTTAdError() {
        AppShare.shareInstance().stopLoading();
        mTTAdNative = null;
        mttRewardVideoAd = null;
        this.showNextRewardAd();
    }

    private void onTTAdCached() {
        AppShare.shareInstance().stopLoading();
        if (mttRewardVideoAd != null) {
            // If the load callback has not stored an ad, the else branch falls back to the next
            // platform instead.
            mttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
        }else{
            mTTAdNative = null;
            mttRewardVideoAd = null;
            this.showNextRewardAd();
        }
    }

    private void onTTAdReward() {
        reward = true;
    }

    /**
     * The reward is paid only here, at close; a close without the flag set ends the flow with
     * neither onReward nor onAdError.
     */
    private void onTTAdClose() {
        if (reward) {
            if (this.listener != null) {
                this.listener.onReward();
            }
        }
        mTTAdNative = null;
        mttRewardVideoAd = null;
        this.activity = null;
        this.listener = null;
    }

    ///--- gdtAd
    private void showGDTRewardAd() {
        if (this.activity == null) {
            return;
        }
        reward = false;
        AppShare.shareInstance().startLoading(this.activity, "加载中...");
        // The manager itself is passed as the listener, so the GDT callbacks below arrive on this
        // singleton.
        gdtRewardVideoAD = new RewardVideoAD(this.activity, this.activity.getResources().getString(R.string.gdt_download_copybook_reward_id), this);
        gdtRewardVideoAD.loadAD();
    }

    @Override
    public void onADLoad() {
    }

    @Override
    public void onVideoCached() {
        AppShare.shareInstance().stopLoading();
        if (gdtRewardVideoAD == null) {
            this.showNextRewardAd();
            return;
        }
        // The ad is shown only if it has not been shown and at least 1000 ms remain before expiry.
        // With an expiry of 50000 and a current elapsedRealtime of 49500, 49500 < 49000 is false,
        // so the ad is dropped and the next platform is tried.
        if (!gdtRewardVideoAD.hasShown()
            && SystemClock.elapsedRealtime() < (gdtRewardVideoAD.getExpireTimestamp() - 1000)) {
            gdtRewardVideoAD.showAD();
        }else{
            gdtRewardVideoAD = null;
            this.showNextRewardAd();
        }
    }

    @Override
    public void onADShow() {

    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onReward(Map<String, Object> map) {
        reward = true;
    }

    @Override
    public void onADClick() {
        // A click on the ad also marks the reward as earned.
        reward = true;
    }

    @Override
    public void onVideoComplete() {
        reward = true;
    }

    @Override
    public void onADClose() {
        // The same close handling as the TT path: pay the reward if the flag is set, then clear
        // the shared state.
        if (reward) {
            if (this.listener != null) {
                this.listener.onReward();
            }
        }
        gdtRewardVideoAD = null;
        this.activity = null;
        this.listener = null;
    }

    @Override
    public void onError(AdError adError) {
        // A load or show error stops the indicator and falls back to the next platform in the
        // order.
        AppShare.shareInstance().stopLoading();
        gdtRewardVideoAD = null;
        this.showNextRewardAd();
    }
}
