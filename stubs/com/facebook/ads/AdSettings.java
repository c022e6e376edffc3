// Stand-in for Facebook Audience Network (com.facebook.ads): plain test ads, no network.
package com.facebook.ads;

import android.content.Context;

import java.util.Collection;

public class AdSettings {
    private static boolean testMode;

    public static void setTestMode(boolean mode) {
        testMode = mode;
    }

    public static boolean isTestMode(Context context) {
        return testMode;
    }

    /**
     * Ignored here; Audience Network marks this hash a test device.
     */
    public static void addTestDevice(String deviceIdHash) {
    }

    public static void addTestDevices(Collection<String> deviceIdHashes) {
    }

    public static void clearTestDevices() {
    }

    public static void setDebugBuild(boolean debug) {
    }
}
