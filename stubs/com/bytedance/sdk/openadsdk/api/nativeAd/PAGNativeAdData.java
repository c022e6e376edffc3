// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk): a plain native ad's data, no network.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** Plain data: solid-colour logo and media views, an icon url. */
public class PAGNativeAdData {
    private final Context context;

    public PAGNativeAdData(Context context) {
        this.context = context;
    }

    public View getAdLogoView() {
        View view = new View(context);
        view.setBackgroundColor(Color.GRAY);
        return view;
    }

    public View getMediaView() {
        View view = new View(context);
        view.setBackgroundColor(Color.BLUE);
        return view;
    }

    public PAGImageItem getIcon() {
        return new PAGImageItem();
    }
}
