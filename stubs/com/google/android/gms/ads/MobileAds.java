// Stand-in for the AdMob SDK (com.google.android.gms.ads): plain test ads, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.webkit.WebView;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdapterStatus ready = () -> AdapterStatus.State.READY;
        Map<String, AdapterStatus> map = Collections.singletonMap("com.google.android.gms.ads.MobileAds", ready);
        InitializationStatus status = () -> map;
        TestAd.post(() -> {
            if (listener != null) listener.onInitializationComplete(status);
        });
    }

    /**
     * Volume is ignored here; AdMob applies it to ad audio.
     */
    public static void setAppVolume(float volume) {
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /**
     * Does nothing here; AdMob connects the WebView to its ads.
     */
    public static void registerWebView(WebView webView) {
    }
}
