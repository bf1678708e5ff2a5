/*
 * Hosts a Baidu splash ad inside splash_container. A failed load hands over to AppSplashManager's
 * next provider, passing along the same push message and back-to-app flag. A dismissed ad leads to
 * startMainActivity. That call either finishes this screen, when the ad was shown on returning to
 * the app, or opens MainActivity with the push message. The canJumpImmediately flag holds
 * navigation back while the activity is paused.
 */
package com.zenrilia.shufaapp.modules.advertising.splashAd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.zenrilia.shufaapp.MainActivity;
import com.zenrilia.shufaapp.R;

public class BaiduSplashActivity extends Activity {
    private Boolean showAdWhenBackToApp = false;
    private MiPushMessage miPushMessage;
    private RelativeLayout splashContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_baidu_splash_activity);
        // Defaults to false when the extra is missing, which means a normal launch into
        // MainActivity.
        showAdWhenBackToApp = this.getIntent().getBooleanExtra("show_ad_when_back_to_app", false);
        miPushMessage = (MiPushMessage) this.getIntent().getSerializableExtra("key_message");
        splashContainer = (RelativeLayout) findViewById(R.id.splash_container);
        AdSettings.setSupportHttps(true);
        SplashAd.setMaxVideoCacheCapacityMb(30);
        SplashAdListener listener = new SplashAdListener() {
            @Override
            public void onAdDismissed() {
                jumpWhenCanClick();
            } // 广告被解除展示

            @Override
            public void onAdFailed(String reason) {
                showAdError();
            } // 广告加载失败

            @Override
            public void onAdPresent() {
                // Records on the shared manager that a splash ad was actually shown.
                AppSplashManager.defaultManager().hadShowSplashAd = true;
            } // 广告加载成功

            @Override
            public void onAdClick() {
            } // 广告被点击
        };
        String adSlotId = this.getResources().getString(R.string.baidu_splash_id);
        // Constructing the ad starts it. The object is not stored, and all further events arrive
        // through the listener.
        SplashAd splashAd = new SplashAd(BaiduSplashActivity.this, splashContainer, listener,adSlotId, true);
    }

    private void showAdError() {
        AppSplashManager.defaultManager().showNextSplashAd(this, miPushMessage, showAdWhenBackToApp);
    }

    private void jumpWhenCanClick() {
        // If the ad is dismissed while paused, the flag is only set here, and onResume performs
        // the jump later.
        if (canJumpImmediately) {
            startMainActivity();
        } else {
            canJumpImmediately = true;
        }
    }

    /**
     * onResume sets the flag to true and onPause clears it. A dismissal that happens while paused
     * sets it, so the next onResume sees true and navigates.
     */
    public boolean canJumpImmediately = false;

    @Override
    protected void onPause() {
        super.onPause();

        canJumpImmediately = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Example: clicking the ad pauses this screen (flag false), the ad is then dismissed (flag
        // true), and on return this branch starts the main screen.
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }

        canJumpImmediately = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)||(keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startMainActivity() {
        // When returning to an already running app, finishing reveals the existing screen instead
        // of opening a new MainActivity.
        if (showAdWhenBackToApp) {
            this.finish();
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        if (miPushMessage != null) {
            intent.putExtra("key_message", miPushMessage);
        }
        startActivity(intent);
        this.finish();
    }
}
