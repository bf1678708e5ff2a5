/*
 * Shows the app's own splash ad. It requests ad data from the server, picks a long or short image
 * to match the screen's aspect ratio, and shows it with a countdown and a skip label. On any
 * failure it hands back to AppSplashManager.showNextSplashAd. The countdown, the skip label and
 * the image click all end in next(), which uses the canJump flag to hold back the jump to
 * MainActivity until the page is in the foreground. The id of the last ad received is kept in
 * UserDefault and sent with the next request.
 */
package com.zenrilia.shufaapp.modules.advertising.splashAd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonSyntaxException;
import com.zenrilia.shufaapp.MainActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.UserDefault;
import com.zenrilia.shufaapp.global.requests.advertising.NativeSplashAdRequest;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

// 自有平台开屏广告页
public class NativeSplashActivity extends Activity {
    /**
     * True while the page is resumed and cleared in onPause; next() jumps only when it is true,
     * and otherwise sets it so the following onResume completes the jump.
     */
    public boolean canJump = false;

    private NativeSplashAdRequest.Response.Data splashAdData; // 广告信息

    private static final String SKIP_TEXT = "跳过 %d";

    private SimpleDraweeView splashImageView;
    private TextView skipView;

    private Boolean showAdWhenBackToApp = false;

    private Timer timer;
    /**
     * Value shown on the skip label, lowered by timerTask on the UI thread.
     */
    private int countDown;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.global_native_splash_activity);
        this.showAdWhenBackToApp = getIntent().getBooleanExtra(AppSplashManager.SHOW_AD_WHEN_BACK_TO_APP_KEY, false);
        splashImageView = (SimpleDraweeView)this.findViewById(R.id.splash_image_view);
        splashImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splashAdClick();
            }
        });
        skipView = (TextView)this.findViewById(R.id.skip_view);
        // Kept invisible until showAD has a usable image.
        skipView.setVisibility(View.INVISIBLE);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipButtonClick();
            }
        });
        this.fetchSplashAD();
    }

    private int lastAdId() {
        return UserDefault.standard().intValue("native_splash_last_ad_id_key");
    }
    private void saveLastAdId(int id) {
        // Ids of zero or below are not stored, so an invalid response keeps the previously saved
        // id.
        if (id > 0) {
            UserDefault.standard().setInt(id, "native_splash_last_ad_id_key");
            UserDefault.standard().synchronize();
        }
    }
    private void fetchSplashAD() {
        NativeSplashAdRequest.sendRequest(this, lastAdId(), new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject data) {
                super.onSuccess(statusCode, headers, data);
                fetchSplashADSuccess(data);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject data) {
                super.onFailure(statusCode, headers, error, data);
                fetchSplashADFailure(data);
            }
        });
    }
    private void fetchSplashADSuccess(JSONObject data) {
        // success is set only after showAD returns, so if showAD itself falls back through
        // onADError, the check below does not call it a second time. A JSON parse error, a nonzero
        // code or null data leaves it false.
        Boolean success = false;
        try {
            NativeSplashAdRequest.Response response = NativeSplashAdRequest.Response.parse(data, NativeSplashAdRequest.Response.class);
            if (0 == response.code && response.getData() != null) {
                this.splashAdData = response.getData();
                saveLastAdId(response.getData().getId());
                this.showAD();
                success = true;
            }
        }
        catch (JsonSyntaxException e) {}

        if (!success) {
            this.onADError();
        }
    }

    private void fetchSplashADFailure(JSONObject data) {
        this.onADError();
    }

    private void showAD() {
        if (splashAdData == null || splashAdData.getId() <= 0) {
            this.onADError();
            return;
        }
        int width = AppUtility.screenWidth(this);
        int height = AppUtility.screenHeight(this);
        // A zero or negative size cannot give a usable ratio, so it counts as no ad.
        if (width <= 0 || height <= 0) {
            this.onADError();
            return;
        }
        // Example: 1080x2340 gives about 2.17, which is at or above the threshold, so the long
        // image is used; 1080x1920 gives about 1.78 and uses the short one.
        float ratio = height / (float)width;
        String imageUrl = null;
        if (ratio >= 2.111111111111111) { // 长图
            imageUrl = AppUtility.safeString(splashAdData.getImage_phone_long()).trim();
        } else {
            imageUrl = AppUtility.safeString(splashAdData.getImage_phone_short()).trim();
        }
        if (imageUrl.length() <= 0) { // 图片无效
            this.onADError();
            return;
        }
        Uri uri = Uri.parse(imageUrl);
        splashImageView.setImageURI(uri);

        this.startCountdown();
        skipView.setVisibility(View.VISIBLE);

        AppSplashManager.defaultManager().hadShowSplashAd = true;
    }

    private void startCountdown() {
        // The task runs at once and then every second: the label reads 4, 3, 2, 1, 0 on the first
        // five runs, and the sixth run, about five seconds in, stops the timer and calls next().
        countDown = 5;
        // Cancels any earlier timer, so a repeated call does not leave two timers running.
        this.stopCountdown();
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                // Timer runs on its own thread, so each tick is posted to the UI thread before it
                // touches the label.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timerTask();
                    }
                });
            }
        };
        timer.schedule(task, 0, 1000);
    }
    private void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    private void timerTask() {
        if (countDown > 0) {
            countDown--;
            skipView.setText(String.format(Locale.CHINA, SKIP_TEXT, countDown));
        } else {
            stopCountdown();
            next();
        }
    }
    private void skipButtonClick() {
        this.stopCountdown();
        this.next();
    }
    /**
     * For goods and innerweb, the in-app page opens while the countdown keeps running. If the
     * countdown ends while that page covers this one, next() only sets canJump, and MainActivity
     * opens when the user comes back. For outerweb and appstore, next() runs first; with the page
     * in the foreground, it starts MainActivity and finishes this page before the external intent
     * is sent.
     */
    private void splashAdClick() {
        if (splashAdData == null || splashAdData.getActionType() == null) {
            this.next();
            return;
        }
        switch (splashAdData.getActionType()) {
            case goods:
                if (splashAdData.getTaobao_id().length() > 0) {
                    AppPageManager.goToMallGoodsDetail(this, splashAdData.getTaobao_id(), null);
                } else {
                    this.next();
                }
                break;
            case innerweb:
                if (splashAdData.getWeb_url().length() > 0) {
                    AppPageManager.goToWeb(this, splashAdData.getWeb_url(), false);
                } else {
                    this.next();
                }
                break;
            case outerweb:
                if (splashAdData.getWeb_url().length() > 0) {
                    this.next();
                    Uri uri = Uri.parse(splashAdData.getWeb_url());
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } else {
                    this.next();
                }
                break;
            case appstore:
                if (splashAdData.getApp_url().length() > 0) {
                    this.next();
                    // A failure to open the store is ignored, because the jump to the main page
                    // has already been requested.
                    try {
                        Uri uri = Uri.parse("market://details?id=" + splashAdData.getApp_url());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                } else {
                    this.next();
                }
                break;
            default:
                this.next();
                break;
        }
    }
    /**
     * Every failure path goes through here, so the manager moves on to the next platform in its
     * order.
     */
    private void onADError() {
        AppSplashManager.defaultManager().showNextSplashAd(this, showAdWhenBackToApp);
    }

    // 跳转到主页面
    private void next() {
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
        // Stops the countdown, so a pending tick cannot call next() again after this page has been
        // finished.
        this.stopCountdown();
        if (this.showAdWhenBackToApp) {
            this.finish();
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        this.finish();
    }
}
