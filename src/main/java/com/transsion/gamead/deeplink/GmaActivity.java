/*
 * Shows a game page full screen in a WebView set up for ads and web storage. The URL comes from
 * one of two extras: gamesdk_url is expanded with tracking parameters by TwaActivity.buildTwaUrl,
 * while shortcut_url, set by pinned shortcuts, loads unchanged and records a click event. App-open
 * ads stay off while the page is in front and are turned back on when it is destroyed.
 */
package com.transsion.gamead.deeplink;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.google.android.gms.ads.MobileAds;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.R;

public class GmaActivity extends Activity {
    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gma);

        // An absent orientation extra defaults to 2; any other value forces landscape.
        if (getIntent().getIntExtra("orientation", 2) != 2) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        AdHelper.enableAppOpen(false);
        webView = findViewById(R.id.webView);

        // Third-party cookies and registration with the Mobile Ads SDK let ads inside the page
        // work with this WebView.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        MobileAds.registerWebView(webView);

        // Scripts, DOM storage and the database API are enabled for the web game.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        // gamesdk_url takes precedence; with neither extra the WebView stays empty.
        if(getIntent().getStringExtra("gamesdk_url")!=null){
            String url = getIntent().getStringExtra("gamesdk_url");
            String appId = getIntent().getStringExtra("appId");
            String loadUrl = TwaActivity.buildTwaUrl(url, getIntent().getIntExtra("orientation", 2), appId);
            webView.loadUrl(loadUrl);
        }else if(getIntent().getStringExtra("shortcut_url")!=null){
            String loadUrl = getIntent().getStringExtra("shortcut_url");
            webView.loadUrl(loadUrl);
            AdUnitConfig.trackEvent("shortcut", "click", "webview", loadUrl);
        }

    }

    /**
     * Turns app-open ads back on once the page goes away, undoing the calls in onCreate and
     * onResume.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdHelper.enableAppOpen(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeated on every resume so the flag is off whenever this page is in front, whatever
        // changed it while paused.
        AdHelper.enableAppOpen(false);
    }
}
