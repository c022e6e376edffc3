// Stand-in for Facebook Audience Network (com.facebook.ads): plain test ads, no network.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public Image getAdCoverImage() {
        return new Image();
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
        register(clickableViews);
    }
}
