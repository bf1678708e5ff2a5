package com.zenrilia.shufaapp.modules.advertising.bannerAd;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zenrilia.shufaapp.global.AppConfigureManager;
import com.zenrilia.shufaapp.global.AppConst;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.adManager.GroMoreAdManager;
import com.zenrilia.shufaapp.global.ttAd.TTAdManagerHolder;

import java.util.List;

// 此类用于控制页面底部的横幅广告
public class AppBannerAdManager {

    private Activity activity;
    private FrameLayout container;
    private TTNativeExpressAd bannerAd;

    public AppBannerAdManager(Activity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    private Boolean canSkipAd() {
        return AppShare.shareInstance().isBasicModel() ||
                AppUtility.isVipApp() ||
                AppLoginUserManager.shareInstance().getVip() ||
                AppConfigureManager.defaultManager().isAudit() ||
                !GroMoreAdManager.shareInstance().getAdInitSucceeded();
    }

    /**
     * Loads a banner through GroMore into the container; the container stays hidden until an ad
     * is there.
     */
    public void showBanner() {
        container.setVisibility(View.GONE);
        if (this.canSkipAd()) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConst.gromore_ad_banner_id)
                .setAdCount(1)
                .build();
        TTAdManagerHolder.get().createAdNative(activity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty() || activity.isFinishing()) {
                    return;
                }
                destroy();
                bannerAd = ads.get(0);
                container.removeAllViews();
                container.addView(bannerAd.getExpressAdView());
                container.setVisibility(View.VISIBLE);
                bannerAd.render();
            }
        });
    }

    // 用户成为VIP后移除广告
    public void removeBannerAdIfUserIsVip() {
        if (AppLoginUserManager.shareInstance().getVip()) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
            destroy();
        }
    }

    public void destroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }
}
