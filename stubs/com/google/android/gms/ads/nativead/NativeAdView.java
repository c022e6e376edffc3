// Stand-in for the AdMob SDK (com.google.android.gms.ads): plain test ads, no network.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.TestAd;

/** Keeps the asset views; setNativeAd gives the impression (and a paid event), and a tap on the ad gives clicked, then opened and closed as its landing page is left. */
public class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private View imageView;
    private View priceView;
    private View starRatingView;
    private View storeView;
    private MediaView mediaView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        this.nativeAd = ad;
        OnClickListener click = v -> {
            if (nativeAd == null || nativeAd.adListener == null) return;
            nativeAd.adListener.onAdClicked();
            // the landing page opens, and the user comes back from it
            nativeAd.adListener.onAdOpened();
            nativeAd.adListener.onAdClosed();
        };
        // Only this view and the call-to-action view take the tap, and only if the call-to-action
        // view was set before setNativeAd; the SDK wires the other asset views too.
        setOnClickListener(click);
        if (callToActionView != null) callToActionView.setOnClickListener(click);
        TestAd.post(() -> {
            if (nativeAd != ad) return;
            if (ad.adListener != null) ad.adListener.onAdImpression();
            TestAd.paid(ad.paidListener);
        });
    }

    /**
     * Only drops the ad, which also cancels a pending impression; the SDK's destroy tears the view
     * down.
     */
    public void destroy() {
        nativeAd = null;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public void setPriceView(View view) {
        priceView = view;
    }

    public View getPriceView() {
        return priceView;
    }

    public void setStarRatingView(View view) {
        starRatingView = view;
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    public void setStoreView(View view) {
        storeView = view;
    }

    public View getStoreView() {
        return storeView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }
}
