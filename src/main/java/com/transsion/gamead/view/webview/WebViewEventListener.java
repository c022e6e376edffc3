package com.transsion.gamead.view.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Web 事件监听: what H5WebViewClient and H5WebChromeClient hand on. Every method does nothing by
 * default; the shouldOverrideUrlLoading ones return false, so the WebView loads the url itself.
 */
public abstract class WebViewEventListener {

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView webView, String url) {
    }

    public void onProgressChanged(WebView webView, int newProgress) {
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        return false;
    }

    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
    }

    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
    }
}
