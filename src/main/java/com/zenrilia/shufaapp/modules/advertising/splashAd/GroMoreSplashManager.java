/*
 * A singleton that decides whether a splash ad is shown at launch or on return to the app, and
 * routes to the main screen afterwards. showSplashAd either goes straight to startMainActivity or
 * starts GroMoreSplashAdActivity with the back-to-app flag in the intent; that activity later
 * calls startMainActivity itself. hadShowSplashAd is public shared state that the ad activity sets
 * when an ad appears.
 */
package com.zenrilia.shufaapp.modules.advertising.splashAd;

import android.app.Activity;
import android.content.Intent;

import com.zenrilia.shufaapp.MainActivity;
import com.zenrilia.shufaapp.global.AppConfigureManager;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.adManager.GroMoreAdManager;
import com.zenrilia.shufaapp.modules.appTerms.AppLauncherActivity;

public class GroMoreSplashManager {
    public static final String SHOW_AD_WHEN_BACK_TO_APP_KEY = "show_ad_when_back_to_app";   // 当此值为true的时候, 说明广告是返回app的时候展示的, 展示完毕后应该直接finish掉当前activity
    private static final GroMoreSplashManager ourInstance = new GroMoreSplashManager();
    /**
     * Set to true by the ad activity when an ad is shown; nothing here resets it.
     */
    public Boolean hadShowSplashAd = false;

    private GroMoreSplashManager() {
    }

    /**
     * Any one true condition skips the ad: basic mode, a VIP build, a VIP user, audit mode, or an
     * ad SDK that failed to initialise.
     */
    private Boolean canSkipAd() {
        return AppShare.shareInstance().isBasicModel() ||
                AppUtility.isVipApp() ||
                AppLoginUserManager.shareInstance().getVip() ||
                AppConfigureManager.defaultManager().isAudit() ||
                !GroMoreAdManager.shareInstance().getAdInitSucceeded();
    }

    public static GroMoreSplashManager defaultManager() {
        return ourInstance;
    }

    /**
     * The launcher or a previous splash page is finished after the ad page starts, so Back does
     * not return to it; overridePendingTransition(0, 0) removes the switch animation.
     */
    public void showSplashAd(Activity activity, Boolean showAdWhenBackToApp) {
        if (this.canSkipAd()) {
            this.startMainActivity(activity, showAdWhenBackToApp);
        } else {
            Intent intent = new Intent(activity, GroMoreSplashAdActivity.class);
            intent.putExtra(SHOW_AD_WHEN_BACK_TO_APP_KEY, showAdWhenBackToApp);
            activity.startActivity(intent);
            if (activity instanceof AppLauncherActivity || activity instanceof GroMoreSplashAdActivity) { // 如果是从AppLauncherActivity或开屏页过来的, 那么需要关闭此activity
                activity.finish();
            }
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * When the flag is true, no new page is opened and only a launcher or splash caller is
     * finished, so any other caller stays on screen; when false, MainActivity is started and the
     * caller is always finished.
     */
    public void startMainActivity(Activity activity, Boolean showAdWhenBackToApp) {
        if (showAdWhenBackToApp) {
            // 返回app的时候开机屏, 展示完毕后应该直接finish掉当前activity
            if (activity instanceof AppLauncherActivity || activity instanceof GroMoreSplashAdActivity) {
                activity.finish();
            }
        } else {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }
}
