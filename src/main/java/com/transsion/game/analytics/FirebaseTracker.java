/*
 * Sends the same events through Firebase Analytics. init must run before either track method,
 * because both use the FirebaseAnalytics instance it stores. When GameAnalytics found the Athena
 * library, each event also gets the OneID value under the "oneId" key.
 */
package com.transsion.game.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.transsion.gamead.proguard.Logger;
import com.transsion.sdk.oneid.OneID;

public class FirebaseTracker implements Tracker {

    FirebaseAnalytics analytics;

    @Override
    public void init(Context context) {
        Logger.logDebug("GAD_Analytics", "Init firebase.");
        analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void trackEvent(String appKey, String sessionId, String action,
                           String param1, String param2) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.KEY_APPKEY, appKey);
        bundle.putString(Constants.KEY_SESSION, sessionId);
        bundle.putString(Constants.KEY_PARAM1, param1);
        bundle.putString(Constants.KEY_PARAM2, param2);
        bundle.putString(Constants.KEY_ACTION, action);
        // OneID is queried only when GameAnalytics found the Athena library; any Throwable just
        // leaves the oneId key out.
        if (GameAnalytics.athenaAvailable) {
            try {
                String oneId = OneID.instance().getODID(Constants.APPID);
                bundle.putString("oneId", oneId);
            } catch (Throwable ignore) {

            }
        }

        analytics.logEvent(Constants.EVENT_CUST, bundle);
    }

    @Override
    public void trackBundle(String event, Bundle bundle) {
        // Copying keeps the oneId key out of the caller's bundle, which the Athena tracker has
        // already been given.
        Bundle nBundle = new Bundle(bundle);
        if (GameAnalytics.athenaAvailable) {
            try {
                String oneId = OneID.instance().getODID(Constants.APPID);
                nBundle.putString("oneId", oneId);
            } catch (Throwable ignore) {

            }
        }
        analytics.logEvent(event, nBundle);
    }
}
