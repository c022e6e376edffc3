// Stand-in for the AdColony SDK (com.adcolony.sdk): plain test ads, no network.
package com.adcolony.sdk;

import com.zenvedor.screwlogic.host.ads.TestAd;

import android.app.Application;
import android.text.TextUtils;

public class AdColony {
    static Application app;
    static AdColonyRewardListener rewardListener;

    /**
     * The options argument is ignored here, while the AdColony SDK applies it as app-wide
     * settings.
     */
    public static boolean configure(Application application, AdColonyAppOptions options, String appId) {
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        app = application;
        return true;
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        TestAd.post(() -> {
            if (TextUtils.isEmpty(zoneId)) listener.onRequestNotFilled(new AdColonyZone(zoneId));
            else listener.onRequestFilled(new AdColonyInterstitial(listener));
        });
    }

    /**
     * The size argument is ignored and the view's layout sets its size, unlike AdColony, which
     * requests an ad of that size.
     */
    public static void requestAdView(String zoneId, AdColonyAdViewListener listener, AdColonyAdSize size, AdColonyAdOptions options) {
        TestAd.post(() -> {
            if (TextUtils.isEmpty(zoneId)) {
                listener.onRequestNotFilled(new AdColonyZone(zoneId));
                return;
            }
            AdColonyAdView view = new AdColonyAdView(app, listener);
            listener.onRequestFilled(view);
        });
    }
}
