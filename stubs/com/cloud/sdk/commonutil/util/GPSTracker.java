// Stand-in for the outside com.cloud.sdk.commonutil library: last known location (none here).
package com.cloud.sdk.commonutil.util;

public class GPSTracker {
    public static double getLatitude() {
        return 0;
    }

    public static double getLongitude() {
        return 0;
    }

    public static String getCoordTimeStr() {
        return "";
    }
}
