/*
 * Reads the version string from the app's manifest meta-data once and caches it in a static field,
 * so later calls ignore their context and return the cached value.
 */
package com.transsion.gamead;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The ad SDK version, from the manifest's "game_ad_version" meta-data; "" when it is absent.
 */
public final class AdVersionProvider {

    private static String version;

    public static String getVersion(Context context) {
        if (version == null) {
            String value = null;
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    value = info.metaData.getString("game_ad_version");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Storing "" rather than null on a missing key or a failed lookup keeps the lookup
            // from repeating.
            version = value == null ? "" : value;
        }
        return version;
    }
}
