/*
 * Shows one GDT SDK splash ad and reports the result to AppSplashManager. A load exception or a
 * missing ad hands control back to showNextSplashAd, and a dismissal leads to MainActivity. The
 * canJump flag, cleared in onPause and set in onResume, holds that jump back until the page is in
 * the foreground.
 */
package com.zenrilia.shufaapp.modules.advertising.splashAd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.zenrilia.shufaapp.MainActivity;
import com.zenrilia.shufaapp.R;

// 广点通开屏广告页
public class GDTSplashActivity extends Activity implements SplashADListener {
    /**
     * True only while the page is resumed, or after a dismissal arrived while it was paused;
     * next() uses it to choose between jumping now and waiting for onResume.
     */
    public boolean canJump = false;

    private SplashAD splashAD;
    private ViewGroup splashContainer;
    private static final String SKIP_TEXT = "跳过 %d";
    private Boolean showAdWhenBackToApp = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.global_gdt_splash_activity);
        this.showAdWhenBackToApp = getIntent().getBooleanExtra(AppSplashManager.SHOW_AD_WHEN_BACK_TO_APP_KEY, false);
        splashContainer = (ViewGroup) this.findViewById(R.id.splash_container);
        this.fetchSplashAD(this, splashContainer, getResources().getString(R.string.gdt_new_splash_id), this, 0);
    }

    /**
     * 拉取并展示开屏广告
     *
     * @param activity       展示广告的Activity
     * @param adContainer    展示广告的大容器
     * @param posId          广告位ID
     * @param adListener     广告状态监听器
     * @param fetchDelay     拉取广告的超时时长
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, String posId, SplashADListener adListener, int fetchDelay) {
        try {
            this.splashAD = new SplashAD(activity, posId, adListener, fetchDelay);
            this.splashAD.fetchAndShowIn(adContainer);
        }
        catch (Exception e) {
            // An exception while creating or starting the SDK ad is treated like no ad, so the
            // manager moves on to the next platform.
            AppSplashManager.defaultManager().showNextSplashAd(this, this.showAdWhenBackToApp);
        }
    }

    @Override
    public void onADPresent() {
        AppSplashManager.defaultManager().hadShowSplashAd = true;
    }

    @Override
    public void onADClicked() {
    }

    /**
     * 倒计时回调
     *
     * @param millisUntilFinished 剩余的毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADLoaded(long expireTimestamp) {

    }

    @Override
    public void onNoAD(AdError error) {
        AppSplashManager.defaultManager().showNextSplashAd(this, this.showAdWhenBackToApp);
    }

    @Override
    public void onADDismissed() {
        next();
    }

    // 跳转到主页面
    private void next() {
        // Example: dismissed while resumed, canJump is true and MainActivity opens at once.
        // Dismissed while paused, canJump is false, so this call only sets it; the following
        // onResume then sees true and calls next() again, which now jumps.
        if (this.canJump) {
            this.startMainActivity();
        } else {
            this.canJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A dismissal recorded while paused is completed here before canJump is set for the
        // foreground.
        if (this.canJump) {
            next();
        }
        this.canJump = true;
    }

    // 屏蔽返回键和Home键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            //do nothing
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startMainActivity() {
        // A return-to-app splash only closes this page; otherwise a plain MainActivity intent is
        // started and this page is finished.
        if (this.showAdWhenBackToApp) {
            this.finish();
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        this.finish();
    }
}
