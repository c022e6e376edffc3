// Stand-in for the AppLovin SDK and MAX (com.applovin): plain test ads, no network.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private final AppLovinAdService adService = new AppLovinAdService();

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    /**
     * Each call builds a new instance here, whereas the SDK hands back one shared instance.
     */
    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        return new AppLovinSdk();
    }

    public void setMediationProvider(String provider) {
    }

    public void initializeSdk(SdkInitializationListener listener) {
        TestAds.post(() -> {
            if (listener != null) listener.onSdkInitialized(new AppLovinSdkConfiguration());
        });
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
