/*
 * A WebView that configures itself in every constructor: it enables JavaScript and storage, blocks
 * mixed content, appends a marker to the user agent, and installs its own web and chrome clients.
 * It also accepts third-party cookies and registers with MobileAds. The JavaScript bridges exist
 * only after addJsInterface is called, and setCommonBridgeListener and setCommonBridgeUIListener
 * reach the bridge only after that. setEventListener passes a single listener to both installed
 * clients.
 */
package com.transsion.gamead.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.ads.MobileAds;
import com.transsion.gamead.thread.ThreadHelper;

/**
 * H5 WebView，定制必要的一些东西
 */
public class H5WebView extends WebView {
    /**
     * Created in initWebView and kept so setEventListener can reach the installed clients later.
     */
    private H5WebViewClient webClient;
    private H5WebChromeClient chromeClient;
    /**
     * Null until addJsInterface runs.
     */
    private CommonBridge commonBridge;

    public H5WebView(Context context) {
        super(context);
        initWebView();
    }

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public H5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    /**
     * 添加js注入
     */
    public void addJsInterface() {
        // Reuses the existing bridge on repeated calls, so listeners already set on it stay
        // attached.
        if (null == commonBridge) {
            commonBridge = new CommonBridge(getContext());
        }
        // These names become the page's global objects, for example window.commonBridge.finish()
        // in script calls finish here.
        addJavascriptInterface(commonBridge, "commonBridge");
        addJavascriptInterface(new ActivityBridge(), "activityBridge");
    }

    public void setCommonBridgeListener(CommonBridge.BridgeListener bridgeListener) {
        // If addJsInterface has not run yet, the listener is dropped, so that call must come
        // first.
        if (null != commonBridge) {
            commonBridge.setBridgeListener(bridgeListener);
        }
    }

    public void setCommonBridgeUIListener(CommonBridge.UiListener uiListener) {
        if (null != commonBridge) {
            // The assignment is posted through ThreadHelper.post, so the UI listener may not be in
            // place until that task runs.
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    commonBridge.setUiListener(uiListener);
                }
            });
        }
    }

    /**
     * 设置自身的Web事件监听
     */
    public void setEventListener(WebViewEventListener eventListener) {
        // The same listener goes to both clients: page and navigation callbacks come from the web
        // client, the rest from the chrome client.
        if (null != webClient) {
            webClient.setEventListener(eventListener);
        }
        if (null != chromeClient) {
            chromeClient.setEventListener(eventListener);
        }
    }

    /**
     * 初始化Web设置 和 WebChromeClient WebClient
     */
    private void initWebView() {
        WebSettings webSetting = getSettings();
        //允许使用js,自己的界面必须使用js
        webSetting.setJavaScriptEnabled(true);
        //手机H5缓存，可配置成网络加载不使用缓存
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        //广告H5,允许使用DOM存储
        webSetting.setDomStorageEnabled(true);
        //https页面不加载http内容
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        //允许H5打开新窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        //允许H5执行js打开新窗口
        webSetting.setSupportMultipleWindows(true);
        //本地页面不可跨源访问
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        // cache control
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSetting.setDatabaseEnabled(true);

        //UA切换，在UA中添加“GameSDK”
        String webUserAgent = webSetting.getUserAgentString();
        // The marker is appended directly after the last character of the default agent string,
        // with no space in between.
        webSetting.setUserAgentString(webUserAgent + "GameSDK");

        webClient = new H5WebViewClient();
        chromeClient = new H5WebChromeClient();

        setWebViewClient(webClient);
        setWebChromeClient(chromeClient);

        CookieManager cookieManager = CookieManager.getInstance();
        // Third-party cookies are enabled for this view instance only.
        cookieManager.setAcceptThirdPartyCookies(this, true);

        MobileAds.registerWebView(this);
    }
}
