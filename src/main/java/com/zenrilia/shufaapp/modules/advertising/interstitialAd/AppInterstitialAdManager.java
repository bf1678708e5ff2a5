/*
 * Shows a full-screen video ad as an interstitial when the app allows ads. The one shared manager
 * keeps no state between calls. showInterstitialAd first asks canSkipAd. Only when every gate is
 * clear does it build an ad slot, start an asynchronous load through the ad SDK and, in the load
 * callback, attach show and close listeners before showing the ad over the same activity. Each
 * call starts its own load, so two calls in a row request two ads.
 */
package com.zenrilia.shufaapp.modules.advertising.interstitialAd;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zenrilia.shufaapp.global.AppConfigureManager;
import com.zenrilia.shufaapp.global.AppConst;
import com.zenrilia.shufaapp.global.AppEventCountManager;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.adManager.GroMoreAdManager;
import com.zenrilia.shufaapp.global.ttAd.TTAdManagerHolder;

// 此类用于控制插屏广告
public class AppInterstitialAdManager {

    /**
     * Created eagerly when the class loads; with the private constructor, this is the only
     * instance.
     */
    private static final AppInterstitialAdManager ourInstance = new AppInterstitialAdManager();

    public static AppInterstitialAdManager defaultManager() {
        return ourInstance;
    }

    private AppInterstitialAdManager() {
    }

    /**
     * The same gate as the splash ad: basic mode, the VIP build, a VIP user, audit mode or an ad
     * SDK that did not start shows nothing.
     */
    private Boolean canSkipAd() {
        // Any true term stops the check; for example, a logged-in VIP in normal mode makes the
        // third term true, and the SDK init state is never read.
        return AppShare.shareInstance().isBasicModel() ||
                AppUtility.isVipApp() ||
                AppLoginUserManager.shareInstance().getVip() ||
                AppConfigureManager.defaultManager().isAudit() ||
                !GroMoreAdManager.shareInstance().getAdInitSucceeded();
    }

    /**
     * Loads a full-screen ad through GroMore and shows it over the activity once loaded. Each
     * shown ad is counted; its close may offer VIP (AppShare.interstitialAdDidClosed).
     */
    public void showInterstitialAd(final Activity activity) {
        // Checked before any SDK call, so no load is requested for users who skip ads.
        if (this.canSkipAd()) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConst.gromore_ad_interstitial_id)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        // The load is asynchronous, so the callback below may run after the user has left the
        // activity.
        TTAdManagerHolder.get().createAdNative(activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // If the activity is closing when the ad arrives, the ad is dropped unshown and is
                // not counted.
                if (activity.isFinishing()) {
                    return;
                }
                // The listener is set before showing, so the show and close events are not missed.
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AppEventCountManager.interstitialAdShowCountIncrease();
                    }

                    @Override
                    public void onAdClose() {
                        AppShare.shareInstance().interstitialAdDidClosed();
                    }
                });
                ad.showFullScreenVideoAd(activity);
            }
        });
    }
}
