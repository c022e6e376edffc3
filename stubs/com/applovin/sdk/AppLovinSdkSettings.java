// Stand-in for the AppLovin SDK and MAX (com.applovin): plain test ads, no network.
package com.applovin.sdk;

import android.content.Context;

import java.util.List;

public class AppLovinSdkSettings {
    public AppLovinSdkSettings(Context context) {
    }

    public void setExtraParameter(String key, String value) {
    }

    public void setTestDeviceAdvertisingIds(List<String> ids) {
    }

    public void setVerboseLogging(boolean verbose) {
    }
}
