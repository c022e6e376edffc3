/*
 * Builds an analytics Bundle through chained setters and hands it to GameAnalytics.tracker on
 * submit. The constructor seeds every instance with the session start time, the ad and pay
 * versions from the app's manifest meta-data, and the app key. All of these are cached in static
 * fields shared across instances, so each lookup is repeated only until it yields a value.
 */
package com.transsion.gamecore.track;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.transsion.core.CoreUtil;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamecore.GameCoreInitializer;

public class BaseTracker {
    public Bundle bundle = new Bundle();
    /**
     * Set when the class is first loaded, so every tracker in the process reports the same session
     * value.
     */
    static long sessionStart = System.currentTimeMillis();
    static String adVersion = "";
    static String payVersion = "";
    static String appKey = "";

    public BaseTracker() {
        bundle.putLong("session", sessionStart);

        loadAppMetaData();
        bundle.putString("ad_ver", adVersion);
        bundle.putString("pay_ver", payVersion);
        // appKey is copied from GameCoreInitializer until it is non-empty; after that, later
        // trackers reuse the cached value.
        if (TextUtils.isEmpty(appKey)) {
            appKey = GameCoreInitializer.get().appKey;
        }
        bundle.putString("app_key", appKey);
    }

    private static void loadAppMetaData() {
        // Reads the meta-data only while both versions are empty, so the read is skipped once
        // either is found. A failed read leaves both fields as they were, and the next tracker
        // tries again.
        if (TextUtils.isEmpty(adVersion)
                && TextUtils.isEmpty(payVersion)) {
            try {
                ApplicationInfo applicationInfo = CoreUtil.getContext().getPackageManager()
                        .getApplicationInfo(CoreUtil.getContext().getPackageName(),
                                PackageManager.GET_META_DATA);
                adVersion = applicationInfo.metaData.getString("game_ad_version");
                payVersion = applicationInfo.metaData.getString("game_pay_version");
            } catch (PackageManager.NameNotFoundException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    public BaseTracker target(String target) {
        bundle.putString("target", target);
        return this;
    }

    public BaseTracker action(String action) {
        bundle.putString("action", action);
        return this;
    }

    public BaseTracker value(String value) {
        bundle.putString("value", value);
        return this;
    }

    public BaseTracker result(String result) {
        bundle.putString("result", result);
        return this;
    }

    public BaseTracker put(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BaseTracker put(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    /**
     * The same Bundle is tracked on each call, so submitting twice sends the same data twice.
     */
    public void submit() {
        GameAnalytics.tracker(bundle);
    }
}
