/*
 * Shows a web page full-screen under a black status bar, loading the address passed in the
 * launching intent under URL_KEY, and reports the screen to Umeng analytics under a fixed page
 * name. A custom web view client hands each finished page load to a private hook. When the screen
 * is destroyed, it tells the shared app instance that video playback has closed, before the base
 * class tears down.
 */
package com.zenrilia.shufaapp.modules.video.modules.videoPlay;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.tamic.jswebview.browse.JsWeb.CustomWebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.RunningActivity;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.UmengPage;
import com.zenrilia.shufaapp.global.views.VideoPlayWebView;

import java.util.Map;

/**
 * 视频播放
 */
public class VideoPlayActivity extends RunningActivity implements UmengPage {

    /**
     * Intent extra key the caller sets to the page address; if it is absent, no page is loaded.
     */
    public static final String URL_KEY = "url";

    private VideoPlayWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play_activity);

        // Status bar colouring needs API 21 or later, so older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Translucent status is cleared and system-bar drawing enabled so that the colour set
            // next takes effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        webView = (VideoPlayWebView) findViewById(R.id.video_play_web_view);
        webView.setWebViewClient(new CustomWebViewClient(webView.getWebView()) {
            @Override
            @NonNull
            public Map<String, String> onPageHeaders(String s) {
                return null;
            }

            @Override
            public String onPageError(String s) {
                return null;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // The library client's own finish handling runs before the local hook.
                super.onPageFinished(webView, url);
                onWebviewLoadFinished(webView, url);
            }
        });

        String url = getIntent().getStringExtra(URL_KEY);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Umeng page timing pairs this call with the onPause call on the same activity.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The close is reported before super.onDestroy, so it happens while the activity still
        // exists.
        AppShare.shareInstance().videoPlayDidClose();
        super.onDestroy();
    }

    private void onWebviewLoadFinished(WebView webView, String url) {

    }

    @Override
    public String getPageName() {
        return "视频播放";
    }
}
