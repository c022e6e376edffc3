// Stand-in for the TopOn SDK (com.anythink): plain test ads, no network.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.TestAd;

import java.util.Map;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;
    private Map<String, Object> localExtra;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    /** Loaded: shows the plain "Test ad" view and gives onBannerLoaded and onBannerShow. */
    public void loadAd() {
        // The stub gives onBannerShow right after the load, whether or not the view is on screen,
        // and runs no auto-refresh, unlike the TopOn banner.
        TestAd.load(placementId, error -> {
            if (error != null) {
                if (listener != null) listener.onBannerFailed(error);
                return;
            }
            ATAdInfo info = new ATAdInfo();
            removeAllViews();
            addView(TestAd.view(getContext(), () -> {
                if (listener != null) listener.onBannerClicked(info);
            }, null));
            if (listener != null) listener.onBannerLoaded();
            if (listener != null) listener.onBannerShow(info);
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
