/*
 * Event listener for the float ball's web page. It logs progress, page completion and errors
 * through GameSDKUtils.LOG, Logger or both, and both URL override hooks return false. The helper
 * passed to the constructor is not stored.
 */
package com.transsion.gamead.floatball;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.transsion.gamead.proguard.Logger;
import com.transsion.gamead.view.webview.WebViewEventListener;
import com.transsion.gamecore.util.GameSDKUtils;

class FloatBallWebEventListener extends WebViewEventListener {
    FloatBallWebEventListener(FloatBallHelper init) {

    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        Logger.logDebug("GAD_Ball", "onProgressChanged = " + newProgress);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        // The request-based overload returns false without logging; only the String overload below
        // logs the URL.
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

        Logger.logDebug("GAD_Ball", "Should override url loading, the url = " + url);
        return false;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // All three values go to both logs at error level.
        GameSDKUtils.LOG.e("FloatBall onReceivedError() -> errorCode:" + errorCode
                + " description:" + description
                + " failingUrl:" + failingUrl);
        Logger.logError("GAD_Ball", "FloatBall onReceivedError() -> errorCode:" + errorCode
                + " description:" + description
                + " failingUrl:" + failingUrl);

    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        Logger.logDebug("GAD_Ball", "onPageFinished");
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        // Logged only through GameSDKUtils.LOG, not Logger, unlike the other error callbacks.
        GameSDKUtils.LOG.e("FloatBall onReceivedSslError() -> error:" + error);
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Reported as an error to GameSDKUtils.LOG but only at debug level to Logger, with the
        // URL, status code and reason phrase.
        GameSDKUtils.LOG.e("FloatBall onReceivedHttpError() -> request:" + request.getUrl()
                + " errorResponse code:" + errorResponse.getStatusCode()
                + " ReasonPhrase:" + errorResponse.getReasonPhrase());
        Logger.logDebug("GAD_Ball", "FloatBall onReceivedHttpError() -> request:" + request.getUrl()
                + " errorResponse code:" + errorResponse.getStatusCode()
                + " ReasonPhrase:" + errorResponse.getReasonPhrase());
    }
}
