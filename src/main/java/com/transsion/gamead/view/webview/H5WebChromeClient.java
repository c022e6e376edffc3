/*
 * Forwards page load progress to the listener given to setEventListener, after the default
 * handling runs.
 */
package com.transsion.gamead.view.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Web Chrome 监听: hands the page's load progress to the event listener.
 */
public class H5WebChromeClient extends WebChromeClient {

    private WebViewEventListener eventListener;

    public void setEventListener(WebViewEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The listener is optional; when none is set, only the default handling runs.
        if (null != eventListener) {
            eventListener.onProgressChanged(view, newProgress);
        }
    }
}
