/*
 * Sends analytics events through the Athena SDK. init reads the game channel and ad SDK version
 * from the app's manifest meta-data, starts Athena and OneID under the shared app ID, and attaches
 * the version and a fresh random session string to the custom, page-enter, app-launch, heartbeat
 * and app-active parameter sets. trackEvent packs its five fields under the shared keys and
 * submits them as the custom game event, while trackBundle submits a caller's bundle unchanged.
 */
package com.transsion.game.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.transsion.athenacust.AthenaCust;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.gamead.proguard.Logger;
import com.transsion.sdk.oneid.OneID;

import java.util.UUID;

public class AthenaTracker implements Tracker {

    @Override
    public void init(Context context) {
        // Stays empty if the package lookup throws or the app has no meta-data; a missing
        // game_channel key gives null.
        String channel = "";
        try {
            channel = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("game_channel");
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }

        // This per-init session string is separate from GameAnalytics.sessionId, which travels as
        // a field of each trackEvent call.
        String sessionInfo = UUID.randomUUID().toString();
        Logger.logDebug("GAD_Analytics", "Init athena.Session info = " + sessionInfo);
        // Both SDKs are started with the same app ID that the track methods later pass to
        // AthenaCust.
        AthenaAnalytics.init(context, channel, Constants.APPID, false, true);
        OneID.init(context, Constants.APPID);

        // The channel read above is also used as the account value.
        AthenaAnalytics.setAccount((short) 0, channel);
        String adSdkVersion;
        try {
            adSdkVersion = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("game_ad_version");
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            e.printStackTrace();
            // Used when the package lookup throws or the app has no meta-data; a missing meta-data
            // key still yields null.
            adSdkVersion = "unknown";
        }

        // Each value is registered for custom events and, separately, for page-enter, app-launch,
        // heartbeat and app-active events.
        AthenaAnalytics.addCustomParams("ad_sdk_version", adSdkVersion);
        AthenaAnalytics.addCustomParams("ad_session_info", sessionInfo);

        AthenaAnalytics.addPageEnterParams("ad_sdk_version", adSdkVersion);
        AthenaAnalytics.addAppLaunchParam("ad_sdk_version", adSdkVersion);
        AthenaAnalytics.addAppHeartbeatParam("ad_sdk_version", adSdkVersion);
        AthenaAnalytics.addAppActiveParams("ad_sdk_version", adSdkVersion);

        AthenaAnalytics.addPageEnterParams("ad_session_info", sessionInfo);
        AthenaAnalytics.addAppLaunchParam("ad_session_info", sessionInfo);
        AthenaAnalytics.addAppHeartbeatParam("ad_session_info", sessionInfo);
        AthenaAnalytics.addAppActiveParams("ad_session_info", sessionInfo);
    }

    @Override
    public void trackEvent(String appKey, String sessionId, String action, String param1, String param2) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.KEY_APPKEY, appKey);
        bundle.putString(Constants.KEY_SESSION, sessionId);
        bundle.putString(Constants.KEY_PARAM1, param1);
        bundle.putString(Constants.KEY_PARAM2, param2);
        bundle.putString(Constants.KEY_ACTION, action);
        // The event name is always EVENT_CUST, so the action is carried inside the bundle rather
        // than as the event name.
        new AthenaCust(Constants.EVENT_CUST, Constants.APPID).trackCommon(bundle, null).submit();
    }

    @Override
    public void trackBundle(String event, Bundle bundle) {
        // The caller's bundle is submitted as it is, under the event name given.
        new AthenaCust(event, Constants.APPID).trackCommon(bundle, null).submit();
    }
}
