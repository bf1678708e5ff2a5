/*
 * Stand-in for JsWebView (not served here): a FrameLayout holding a WebView (JavaScript on) with a
 * thin horizontal progress bar across its top that follows the page's load progress.
 */
package com.tamic.jswebview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tamic.jswebview.browse.JsWeb.CustomWebViewClient;

import java.util.Map;

/**
 * Unlike the library's ProgressBarWebView, this stub has no JavaScript bridge, so no handlers can
 * be registered or called from the page; it only hosts the WebView and its progress bar.
 */
public class ProgressBarWebView extends FrameLayout {
    private WebView webView;
    private ProgressBar progressBar;
    private CustomWebViewClient webViewClient;

    public ProgressBarWebView(Context context) {
        super(context);
        init(context);
    }

    public ProgressBarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressBarWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ProgressBarWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(GONE);
        int height = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.TOP));

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebViewClient(CustomWebViewClient client) {
        webViewClient = client;
        webView.setWebViewClient(client);
    }

    /** Loads a page, with the client's extra headers for it when it gives any. */
    public void loadUrl(String url) {
        Map<String, String> headers = webViewClient != null ? webViewClient.onPageHeaders(url) : null;
        progressBar.setProgress(0);
        progressBar.setVisibility(VISIBLE);
        if (headers != null && !headers.isEmpty()) {
            webView.loadUrl(url, headers);
        } else {
            webView.loadUrl(url);
        }
    }
}
