// Stand-in for the AppLovin SDK and MAX (com.applovin): plain test ads, no network.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.TestAds;

/** The full-screen formats' shared part (no SDK class): load on the main thread, show the plain dialog. */
public class MaxFullscreenAd {
    private final String adUnitId;
    private final Object activity;
    private MaxAdListener listener;
    private MaxAd ad;

    MaxFullscreenAd(String adUnitId, Object activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        TestAds.post(() -> {
            // Without a listener this stub does not load at all, so isReady stays false, whereas
            // the SDK loads whether or not a listener is set.
            if (listener == null) return;
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxError(-5001, "No ad unit id"));
            } else {
                ad = new MaxAd(null);
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        MaxAd shown = ad;
        MaxAdListener l = listener;
        if (shown == null || l == null) {
            if (l != null) l.onAdDisplayFailed(null, new MaxError(-23, "Ad not ready"));
            return;
        }
        ad = null;
        TestAds.show(TestAds.activity(activity), () -> l.onAdDisplayed(shown), () -> l.onAdClicked(shown), () -> {
            // A rewarded listener gets onUserRewarded here on every Close, before onAdHidden,
            // while the SDK grants the reward only once the user has earned it.
            if (l instanceof MaxRewardedAdListener) ((MaxRewardedAdListener) l).onUserRewarded(shown, new MaxReward());
            l.onAdHidden(shown);
        });
    }

    public void destroy() {
        ad = null;
    }
}
