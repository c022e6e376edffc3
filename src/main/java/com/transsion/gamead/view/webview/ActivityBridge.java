package com.transsion.gamead.view.webview;

import android.webkit.JavascriptInterface;

import com.transsion.gamead.policy.activity.CPActivityManager;
import com.transsion.gamead.thread.ThreadHelper;

/**
 * The JS object "activityBridge" H5WebView gives the page: the page reports an activity's start
 * (passed on to the game's listener on the main thread) and reads its state.
 */
public class ActivityBridge {

    @JavascriptInterface
    public void markStarted(final String pkg, final int key, final String startTime) {
        ThreadHelper.runOnMain(new Runnable() {
            @Override
            public void run() {
                CPActivityManager.getMarker().markStarted(pkg, key, startTime);
            }
        });
    }

    @JavascriptInterface
    public int getState(String pkg, int key) {
        return CPActivityManager.getMarker().getState(pkg, key);
    }

    @JavascriptInterface
    public int listenerState() {
        return CPActivityManager.getMarker().listenerState();
    }
}
