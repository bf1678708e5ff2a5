/*
 * Runs the splash-ad sequence from one shared instance. showSplashAd goes straight to MainActivity
 * when AppUtility.isVipApp, the logged-in user's getVip or isAudit is true, or when the order is
 * empty. Otherwise it resets a cursor over the configured platform order and calls
 * showNextSplashAd, which opens the next platform's splash page. Each splash page calls
 * showNextSplashAd again when its platform has no ad, so failures walk down the list until it runs
 * out and MainActivity opens. The cursor and the stored push message are shared, so one sequence
 * should run at a time.
 */
package com.zenrilia.shufaapp.modules.advertising.splashAd;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.zenrilia.shufaapp.MainActivity;
import com.zenrilia.shufaapp.global.AppConfigureManager;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.adManager.AppAdPlatform;
import com.zenrilia.shufaapp.modules.appTerms.AppLauncherActivity;

import java.util.List;

// 此类用于控制开屏广告
public class AppSplashManager {
    /**
     * Intent extra key for showAdWhenBackToApp; each splash page reads it back in onCreate,
     * defaulting to false when it is absent.
     */
    public static final String SHOW_AD_WHEN_BACK_TO_APP_KEY = "show_ad_when_back_to_app";

    public Boolean hadShowSplashAd = false; // 是否显示过广告

    /**
     * Index into splashOrder of the platform being tried; -1 means none has been tried yet,
     * because showNextSplashAd increments before it reads.
     */
    private int adIndex = -1;
    /**
     * The list reference is taken once, when the singleton is built.
     */
    private List<AppAdPlatform> splashOrder = AppConfigureManager.defaultManager().getSplashAdOrder();
    /**
     * A null list, or a cursor before the first or past the last entry, yields null, which
     * showNextSplashAd treats as the end of the sequence.
     */
    private AppAdPlatform currentAdPlatform() {
        if (splashOrder == null) {
            return null;
        }

        if (adIndex < 0 || adIndex >= splashOrder.size()) {
            return null;
        }

        return splashOrder.get(adIndex);
    }

    /**
     * The push message that opened the app, handed on to MainActivity at the end of the splash.
     */
    private MiPushMessage pushMessage;

    private static final AppSplashManager ourInstance = new AppSplashManager();

    public static AppSplashManager defaultManager() {
        return ourInstance;
    }

    private AppSplashManager() {
    }

    public void showSplashAd(Activity context, Boolean showAdWhenBackToApp) {
        // Resetting here makes the first increment land on index 0, so each launch starts from the
        // first platform.
        adIndex = -1; // 从头开始
        if (AppUtility.isVipApp()) {
            startMainActivity(context, showAdWhenBackToApp);
            return;
        }
        if (AppLoginUserManager.shareInstance().getVip()) { // VIP
            startMainActivity(context, showAdWhenBackToApp);
            return;
        }
        if (AppConfigureManager.defaultManager().isAudit()) { // 审核状态下无需显示广告
            startMainActivity(context, showAdWhenBackToApp);
            return;
        }
        // Example: an order [GDTAd, TTAd] opens GDTSplashActivity at index 0; if it reports no ad,
        // index 1 opens TTSplashActivity, and another failure reaches index 2, which is out of
        // range and opens MainActivity.
        if (this.splashOrder.size() <= 0) {
            // 无需显示广告
            startMainActivity(context, showAdWhenBackToApp);
        } else {
            // 显示当前的广告
            showNextSplashAd(context, showAdWhenBackToApp);
        }
    }

    /**
     * The overloads that take a push message store it first, so the final MainActivity intent can
     * carry it.
     */
    public void showSplashAd(Activity context, MiPushMessage pushMessage, Boolean showAdWhenBackToApp) {
        this.pushMessage = pushMessage;
        showSplashAd(context, showAdWhenBackToApp);
    }

    public void showNextSplashAd(Activity context, MiPushMessage pushMessage, Boolean showAdWhenBackToApp) {
        this.pushMessage = pushMessage;
        showNextSplashAd(context, showAdWhenBackToApp);
    }

    // 当某平台的广告加载无效时，再显示下一个平台的广告
    public void showNextSplashAd(Activity context, Boolean showAdWhenBackToApp) {
        adIndex++;
        AppAdPlatform platform = currentAdPlatform();
        Intent intent = null;
        if (platform == null) {
            this.startMainActivity(context, showAdWhenBackToApp);
            return;
        }
        switch (platform) {
            case Native: // 自有平台
                intent = new Intent(context, NativeSplashActivity.class);
                break;
            case GDTAd: // 广点通
                intent = new Intent(context, GDTSplashActivity.class);
                break;
            case TTAd: // 字节
                intent = new Intent(context, TTSplashActivity.class);
                break;
            // A platform with no page here leaves intent null and is skipped by the recursive call
            // below; the recursion ends because the index keeps rising until the lookup returns
            // null.
            default:
                break;
        }
        if (intent != null) {
            intent.putExtra(SHOW_AD_WHEN_BACK_TO_APP_KEY, showAdWhenBackToApp);
            context.startActivity(intent);
            Boolean needFinish = false;
            // Launcher and splash pages are finished after the next page starts, so they do not
            // stay in the back stack.
            if (context instanceof AppLauncherActivity) {
                needFinish = true;
            } else if (context instanceof AppMainSplashActivity) {
                needFinish = true;
            } else if (context instanceof BaiduSplashActivity) {
                needFinish = true;
            } else if (context instanceof GDTSplashActivity) {
                needFinish = true;
            } else if (context instanceof NativeSplashActivity) {
                needFinish = true;
            } else if (context instanceof TTSplashActivity) {
                needFinish = true;
            }
            if (needFinish) {
                context.finish();
            }
            context.overridePendingTransition(0, 0);  // 取消切换动画
        } else { // 如果某个平台不可用，继续显示下一个平台
            this.showNextSplashAd(context, showAdWhenBackToApp);
        }
    }

    private void startMainActivity(Activity context, Boolean showAdWhenBackToApp) {
        // A return-to-app splash is only closed, uncovering the page beneath it, and no
        // MainActivity is started.
        if (showAdWhenBackToApp) {
            if (context instanceof AppLauncherActivity) {
                context.finish();
            } else if (context instanceof BaiduSplashActivity) {
                context.finish();
            } else if (context instanceof GDTSplashActivity) {
                context.finish();
            } else if (context instanceof NativeSplashActivity) {
                context.finish();
            } else if (context instanceof TTSplashActivity) {
                context.finish();
            }
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        // Cleared once attached, so a later splash run does not deliver the same message again.
        if (pushMessage != null) {
            intent.putExtra("key_message", pushMessage);
            pushMessage = null;
        }
        context.startActivity(intent);
        context.finish();
        context.overridePendingTransition(0, 0);  // 取消切换动画
    }
}
