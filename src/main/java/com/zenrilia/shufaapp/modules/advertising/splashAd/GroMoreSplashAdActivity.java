/*
 * Shows one full-screen splash ad through the ad SDK and then hands control to
 * GroMoreSplashManager.startMainActivity. onCreate reads the back-to-app flag from the intent and
 * calls loadSplashAd, which sizes the ad slot, resets the per-load flags and registers a listener.
 * On render success the SDK's splash view is put into the container; on load failure, render
 * failure or an unusable result, failToShowAd releases the ad and leaves. The shown-ad, click and
 * close callbacks are forwarded to public methods here, and the splashClicked, activityPaused and
 * forceGoMain flags decide whether a close or a return to the foreground leaves the page.
 */
package com.zenrilia.shufaapp.modules.advertising.splashAd;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppConst;
import com.zenrilia.shufaapp.global.AppStatisticUtility;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.UmengPage;
import com.zenrilia.shufaapp.global.adManager.AppAdPlatform;

public class GroMoreSplashAdActivity extends FragmentActivity implements UmengPage {
    /**
     * Load timeout handed to the SDK with every splash request.
     */
    private static final int AD_TIME_OUT = 5000;
    /**
     * Read once from the launching intent and passed to startMain, where true finishes this page
     * instead of opening MainActivity.
     */
    private boolean showAdWhenBackToApp = false;
    private FrameLayout mSplashContainer;
    private TTAdNative mTTAdNative;
    /**
     * Set as soon as a render result arrives, even an unusable one, so destroyAd can release it.
     */
    private CSJSplashAd mSplashAd;

    /**
     * Filled only in onSplashAdShow, and reset at the start of each load.
     */
    private AppAdPlatform showedAdPlatform = null;

    // 页面停止后再回到前台时直接跳转主页
    private boolean forceGoMain = false;
    /**
     * Set on ad click; together with activityPaused it makes onSplashAdClose ignore a close while
     * the ad has taken the user elsewhere.
     */
    private boolean splashClicked = false;
    private boolean activityPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppTheme.applyStatusBarTextBlack(this);
        setContentView(R.layout.global_gromore_splash_activity);

        Intent intent = getIntent();
        this.showAdWhenBackToApp = intent.getBooleanExtra(GroMoreSplashManager.SHOW_AD_WHEN_BACK_TO_APP_KEY, false);

        mSplashContainer = (FrameLayout) findViewById(R.id.splash_container);

        this.loadSplashAd();
    }

    /**
     * The request must be built and the flags reset before loadSplashAd is called, because the
     * listener's callbacks read those flags.
     */
    private void loadSplashAd() {
        int pxScreenWidth = AppUtility.screenWidth(this);
        float pxScreenHeight = AppUtility.screenHeight(this);

        int expresswidth = pxScreenWidth;
        // The height leaves out a strip of 0.21785714 times the width; for example, a 1080 x 2340
        // px screen gives 2340 - 235.28, which truncates to 2104 px.
        int pxExpressHeight = (int)(pxScreenHeight - 0.21785714f * pxScreenWidth);
        int expressheight = pxExpressHeight;

        float density = AppTheme.screenDensity();
        // Guards the divisions below against a zero or negative density.
        if (density <= 0) {
            density = 1.0f;
        }
        // The express size is given in dp (pixels divided by density), while the image size below
        // keeps raw pixels; at density 3, 1080 x 2104 px becomes 360 x 701.
        expresswidth = (int)(expresswidth / density);
        expressheight = (int)(expressheight / density);

        //初始化TTAdNative
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConst.gromore_ad_splash_id)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expresswidth, expressheight)
                .setImageAcceptedSize(pxScreenWidth, pxExpressHeight)
                .setAdCount(1)
                .build();

        // Clears state left over from an earlier load so that close and resume decisions start
        // fresh.
        showedAdPlatform = null;
        forceGoMain = false;
        splashClicked = false;
        activityPaused = false;

        // The anonymous listeners call back through this reference to reach the activity's own
        // methods.
        GroMoreSplashAdActivity activity = this;
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd splashAd) {
                //获取SplashView
                mSplashAd = splashAd;
                // If the activity is already finishing, or there is no ad or container, the page
                // moves on to the main screen instead of showing the ad.
                if(splashAd == null || mSplashContainer == null || isFinishing()) {
                    activity.failToShowAd();
                } else {
                    //设置SplashView的交互监听器
                    splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                        @Override
                        public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                            activity.onSplashAdShow(csjSplashAd);
                        }

                        @Override
                        public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                            activity.onSplashAdClick(csjSplashAd);
                        }

                        @Override
                        public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                            activity.onSplashAdClose(csjSplashAd, closeType);
                        }
                    });
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.removeAllViews();
                    splashAd.showSplashView(mSplashContainer);
                }
            }

            // Nothing happens here; the ad is displayed only once rendering succeeds.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                activity.failToShowAd();
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                //模板渲染失败
                activity.failToShowAd();
            }
        }, AD_TIME_OUT);
    }

    /**
     * Shared exit for every path where no ad can be shown: the ad is released first, then the page
     * continues as if the ad had closed.
     */
    public void failToShowAd() {
        destroyAd();
        this.startMain();
    }

    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
        // Marks the singleton so code outside this page can tell that a splash ad was actually
        // displayed.
        GroMoreSplashManager.defaultManager().hadShowSplashAd = true;
        MediationSplashManager mediationSplashManager = csjSplashAd.getMediationManager();

        if (mediationSplashManager != null) {
            MediationAdEcpmInfo mediationAdEcpmInfo = mediationSplashManager.getShowEcpm();
            // Only the "pangle" and "gdt" SDK names are mapped; any other name leaves
            // showedAdPlatform null.
            if ("pangle".equals(mediationAdEcpmInfo.getSdkName())) {
                this.showedAdPlatform = AppAdPlatform.TTAd;
            } else if ("gdt".equals(mediationAdEcpmInfo.getSdkName())) {
                this.showedAdPlatform = AppAdPlatform.GDTAd;
            }
        }
    }

    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
        this.splashClicked = true;
    }

    /**
     * After a click, while the page is paused, a close is ignored, and leaving then depends on
     * onResume seeing forceGoMain.
     */
    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
        if (splashClicked && activityPaused) {
            return;
        }

        // 只有关闭类型为1或2时才进入主页
        if (closeType == 1 || closeType == 2) {
            startMain();
        }
    }

    /**
     * Drops the loader, destroys the mediation manager if there is one and clears mSplashAd; a
     * second call only clears fields that are already null.
     */
    private void destroyAd() {
        mTTAdNative = null;
        if(mSplashAd != null) {
            if (mSplashAd.getMediationManager() != null) {
                mSplashAd.getMediationManager().destroy();
            }
            mSplashAd = null;
        }
    }

    /**
     * Whether this finishes the page or opens MainActivity is decided by the manager from
     * showAdWhenBackToApp.
     */
    private void startMain() {
        GroMoreSplashManager.defaultManager().startMainActivity(this, this.showAdWhenBackToApp);
    }

    @Override
    protected void onPause() {
        super.onPause();

        AppStatisticUtility.onPageEnd(this.getPageName());
        AppStatisticUtility.onPause(this);

        // Set last, so that a close arriving while the ad has sent the user away is held back in
        // onSplashAdClose.
        activityPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppStatisticUtility.onPageStart(this.getPageName());
        AppStatisticUtility.onResume(this);

        activityPaused = false;

        // forceGoMain is set in onStop, so coming back to the foreground after the page was
        // hidden, for example after an ad click opened another page, goes straight on.
        if (this.forceGoMain) {
            this.startMain();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        this.forceGoMain = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home presses are consumed, so the user cannot leave the splash with these keys.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The ad is released before the framework tears the activity down.
        destroyAd();

        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "GroMore开机屏";
    }
}
