// Stand-in for the TopOn SDK (com.anythink): plain test ads, no network.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    static Context context;
    static String appId;
    static String appKey;
    static boolean networkLogDebug;

    public static void init(Context context, String appId, String appKey) {
        ATSDK.context = context.getApplicationContext();
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }
}
