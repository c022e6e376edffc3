package com.transsion.gamead.view.webview;

/**
 * The JS object "activityBridge" H5WebView gives the page. No page call into it is used here, so
 * it offers no method.
 */
public class ActivityBridge {
}
