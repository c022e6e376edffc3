/*
 * Forwards WebView page-lifecycle, error and navigation callbacks to an optional
 * WebViewEventListener. Each lifecycle and error callback runs the default WebViewClient behavior
 * first, then the listener. Navigation decisions go entirely to the listener when one is set.
 */
package com.transsion.gamead.view.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web 监听
 */
public class H5WebViewClient extends WebViewClient {

    /**
     * Null until setEventListener is called; while null, every callback runs only the default
     * behavior.
     */
    private WebViewEventListener eventListener;

    public void setEventListener(WebViewEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (null != eventListener) {
            eventListener.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (null != eventListener) {
            eventListener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (null != eventListener) {
            eventListener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (null != eventListener) {
            eventListener.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The base implementation cancels the handler, so the listener learns of the error after
        // the load has already been cancelled.
        super.onReceivedSslError(view, handler, error);
        if (null != eventListener) {
            eventListener.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (null != eventListener) {
            // The listener's answer is returned as is; true stops WebView from loading the URL
            // itself.
            return eventListener.shouldOverrideUrlLoading(view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Both overloads are routed the same way, because WebView calls the request-based one on
        // newer platform levels.
        if (null != eventListener) {
            return eventListener.shouldOverrideUrlLoading(view, request);
        }
        return super.shouldOverrideUrlLoading(view, request);

    }
}
