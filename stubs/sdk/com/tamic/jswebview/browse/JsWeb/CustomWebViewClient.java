/*
 * Stand-in for JsWebView (not served here): the WebViewClient of a ProgressBarWebView. Pages are
 * loaded with the extra request headers that onPageHeaders gives for their URL, and a failed main
 * page is replaced by the URL onPageError returns (nothing happens when it returns null).
 */
package com.tamic.jswebview.browse.JsWeb;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

public abstract class CustomWebViewClient extends WebViewClient {
    private final WebView webView;

    public CustomWebViewClient(WebView webView) {
        this.webView = webView;
    }

    /** Extra request headers for a page, or null for none. */
    public abstract Map<String, String> onPageHeaders(String url);

    /** The URL to show instead of a page that failed to load, or null to leave it. */
    public abstract String onPageError(String url);

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return false;
        }
        Map<String, String> headers = onPageHeaders(url);
        if (headers == null || headers.isEmpty()) {
            return false;
        }
        view.loadUrl(url, headers);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request != null && request.isForMainFrame()) {
            String replacement = onPageError(request.getUrl().toString());
            if (replacement != null) {
                (view != null ? view : webView).loadUrl(replacement);
            }
        }
    }
}
