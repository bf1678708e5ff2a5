/*
 * Displays an in-app web page with a progress bar beneath a navigation bar, loading the address
 * from the intent extra URL_KEY. The navigation bar's back button calls goBack. When a page
 * finishes loading, the navigation bar title is set to that page's title, so the heading follows
 * navigation inside the web view.
 */
package com.zenrilia.shufaapp.modules.web;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.tamic.jswebview.browse.JsWeb.CustomWebViewClient;
import com.tamic.jswebview.view.ProgressBarWebView;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.NavigationBar;

import java.util.Map;

/**
 * App 内页
 */
public class AppWebActivity extends BaseActivity {

    /**
     * Extra key callers set to the address; a missing extra leaves the web view empty.
     */
    public static final String URL_KEY = "url";

    private NavigationBar navigationBar;
    private ProgressBarWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_web_activity);

        navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onLeftButtonClick(NavigationBar navigationBar) {

            }

            @Override
            public void onBackButtonClick(NavigationBar navigationBar) {
                goBack();
            }

            @Override
            public void onRightButtonClick(NavigationBar navigationBar) {

            }
        });

        webView = (ProgressBarWebView) findViewById(R.id.web_view);
        // The client is built around the inner web view returned by getWebView, while being
        // installed on the wrapping progress-bar view.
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
                // Library finish handling completes before the title is read.
                super.onPageFinished(webView, url);
                onWebviewLoadFinished(webView, url);
            }
        });

        String url = getIntent().getStringExtra(URL_KEY);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private void onWebviewLoadFinished(WebView webView, String url) {
        // Runs after each finished load, so the title shown follows the page currently displayed.
        navigationBar.setTitle(webView.getTitle());
    }

    @Override
    public String getPageName() {
        return "App内网页";
    }
}
