// Stand-in for the TopOn SDK (com.anythink): plain test ads, no network.
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.TestAd;

public class NativeAd {
    private final ATNativeMaterial material = new ATNativeMaterial();
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    NativeAd() {
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    /** Self-rendered: the caller fills its own views from getAdMaterial(). */
    public boolean isNativeExpress() {
        return false;
    }

    public ATNativeMaterial getAdMaterial() {
        return material;
    }

    /** Puts the caller's rendered view into the ad view. */
    public void renderAdContainer(ATNativeAdView adView, View view) {
        if (view != null) {
            adView.addView(view);
        }
    }

    /** A tap on a click view (the ad view when none) gives onAdClicked; the impression follows on the main thread. */
    public void prepare(ATNativeAdView adView, ATNativePrepareInfo info) {
        ATAdInfo adInfo = new ATAdInfo();
        View.OnClickListener click = v -> {
            if (eventListener != null) eventListener.onAdClicked(adView, adInfo);
        };
        if (info != null && info.clickViewList != null) {
            for (View v : info.clickViewList) {
                v.setOnClickListener(click);
            }
        } else {
            adView.setOnClickListener(click);
        }
        TestAd.post(() -> {
            if (eventListener != null) eventListener.onAdImpressed(adView, adInfo);
        });
    }

    public void destory() {
        eventListener = null;
        dislikeListener = null;
    }
}
