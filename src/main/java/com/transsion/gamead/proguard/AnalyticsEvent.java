/*
 * Base of all analytics events: each instance starts a fresh bundle with the session start, ad
 * version and app key. Subclasses add their own keys after this constructor runs, and track()
 * hands the bundle to GameAnalytics.
 */
package com.transsion.gamead.proguard;

import android.os.Bundle;
import android.text.TextUtils;

import com.transsion.core.CoreUtil;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdVersionProvider;
import com.transsion.gamecore.GameCoreInitializer;

public class AnalyticsEvent {
    /**
     * This is set once when the class loads, so every event in the same process reports the same
     * session value.
     */
    static long sessionStart = System.currentTimeMillis();
    static String adVersion = "";
    static String appKey = "";

    protected Bundle params;

    public AnalyticsEvent() {
        params = new Bundle();
        params.putLong("session", sessionStart);
        // The version and app key are fetched on first use and cached, and an empty result is
        // fetched again by the next event.
        if (TextUtils.isEmpty(adVersion)) {
            adVersion = AdVersionProvider.getVersion(CoreUtil.getContext());
        }
        params.putString("ad_ver", adVersion);
        if (TextUtils.isEmpty(appKey)) {
            appKey = GameCoreInitializer.get().appKey;
        }
        params.putString("app_key", appKey);
    }

    public void track() {
        GameAnalytics.tracker(params);
    }
}
