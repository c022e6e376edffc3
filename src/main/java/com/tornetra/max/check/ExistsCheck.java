/*
 * Supplies AppLovin MAX ad objects and manages one shared AppLovinSdk instance. init copies the
 * debug and test-device flags from the config into static fields, getAppLovinSdk builds and caches
 * the SDK with settings derived from those flags, and initAdSource starts it. The settings are
 * read only when the instance is first created, so init must run before the first getAppLovinSdk
 * call for the flags to take effect. Each factory method returns a new executor, and no
 * query-price object is offered.
 */
package com.tornetra.max.check;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.cloud.sdk.commonutil.util.DeviceUtil;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.max.executer.MaxBanner;
import com.tornetra.max.executer.MaxInterstitial;
import com.tornetra.max.executer.MaxNative;
import com.tornetra.max.executer.MaxSplash;
import com.tornetra.max.executer.MaxVideo;
import com.tornetra.max.holder.NativeAdViewHolder;

import java.util.Collections;

public class ExistsCheck implements IBaseAdSummary {
    public static boolean isDebug = false;
    private static AppLovinSdk appLovinSdk;
    private static boolean testDeviceMode;
    public static final String MAX_TAG = "max_log";

    /**
     * Returns the cached instance whenever one exists, ignoring the given context and sdkKey. With
     * no cached instance, a null context returns null. Otherwise it creates the instance with
     * user-agent collection turned off, the id from DeviceUtil.getGAId() registered as a test
     * device when testDeviceMode is set, and verbose logging following isDebug.
     */
    public static AppLovinSdk getAppLovinSdk(Context context, String sdkKey) {
        if (null != appLovinSdk) {
            return appLovinSdk;
        }
        if (null == context) {
            return null;
        }
        AppLovinSdkSettings sdkSettings = new AppLovinSdkSettings(context);
        sdkSettings.setExtraParameter("user_agent_collection_enabled","false");
        if (testDeviceMode) {
            sdkSettings.setTestDeviceAdvertisingIds(Collections.singletonList(DeviceUtil.getGAId()));
        }
        sdkSettings.setVerboseLogging(isDebug);

        appLovinSdk = AppLovinSdk.getInstance(sdkKey, sdkSettings, context);
        appLovinSdk.setMediationProvider("max");
        return appLovinSdk;
    }

    /**
     * Does nothing, and never calls the listener, until getAppLovinSdk has created the instance.
     */
    public static void initAdSource(AppLovinSdk.SdkInitializationListener sdkInitializationListener) {
        if (null != appLovinSdk) {
            appLovinSdk.initializeSdk(sdkInitializationListener);
        }
    }

    @Override
    public void init(Context context, AdSourceConfig config) {
        // On a null argument the flags keep their previous values, which are false by default.
        if (null == context || null == config) {
            AdLogUtil.Log().d(MAX_TAG, "Max initialize exception");
            return;
        }
        isDebug = config.isDebug;
        testDeviceMode = config.testDevice;
    }

    @Override
    public BaseVideo getVideo(Context context, Network network) {
        return new MaxVideo(context, network);
    }

    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        return new MaxInterstitial(context, network);
    }

    @Override
    public BaseNative getNative(Context context, Network network, int adt) {
        return new MaxNative(context, network, adt);
    }

    @Override
    public BaseNativeViewHolder getNativeViewHolder() {
        return new NativeAdViewHolder();
    }

    @Override
    public BaseQueryPrice getQueryPrice() {
        return null;
    }

    @Override
    public BaseBanner getBanner(Context context, Network network, int size) {
        return new MaxBanner(context, network, size);
    }

    @Override
    public BaseSplash getSplash(Context context, Network network) {
        return new MaxSplash(context, network);
    }
}
