/*
 * Supplies the AppLovin executors for the shared ad interfaces and holds the SDK settings they all
 * use. init copies the debug and test-device flags from AdSourceConfig into static fields. Each
 * executor later calls initAppLovin, which reads those flags, so init has to run before any
 * executor builds its SDK. The banner, interstitial and video getters wrap a new executor through
 * ApplovinFactory, while the native, view-holder, splash and query-price getters return null.
 */
package com.tornetra.applovin.check;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.cloud.sdk.commonutil.util.DeviceUtil;
import com.tornetra.applovin.excuter.AppLovinBanner;
import com.tornetra.applovin.excuter.AppLovinInterstitial;
import com.tornetra.applovin.excuter.AppLovinVideo;
import com.tornetra.applovin.mock.ApplovinFactory;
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

import java.util.Collections;

public class ExistsCheck implements IBaseAdSummary {

    /**
     * These are static, so one init call sets the values for every instance and every later SDK
     * setup. Both start false.
     */
    private static boolean verboseLogging, testDeviceEnabled;

    @Override
    public void init(Context context, AdSourceConfig config) {
        // With a null context or config the flags keep whatever they held before.
        if (context != null && config != null) {
            verboseLogging = config.isDebug;
            testDeviceEnabled = config.testDevice;

        }
    }

    /**
     * Returns the SDK before initialization finishes, so callers treat the listener callback as
     * the signal that loads may start. It returns null only when context is null.
     */
    public static AppLovinSdk initAppLovin(Context context,
                                           String codePlaceId,
                                           AppLovinSdk.SdkInitializationListener listener) {

        if (context == null) {
            return null;
        }

        final AppLovinSdkSettings settings = new AppLovinSdkSettings(context);
        settings.setExtraParameter( "user_agent_collection_enabled", "false" );
        if (testDeviceEnabled){
            // The single test device is this device's advertising id from DeviceUtil.
            settings.setTestDeviceAdvertisingIds( Collections.singletonList(DeviceUtil.getGAId()) );
        }
        settings.setVerboseLogging(verboseLogging);
        // The instance is keyed by codePlaceId, which the executors pass as the network's
        // application id.
        AppLovinSdk sdk = AppLovinSdk.getInstance(codePlaceId,settings, context);
        sdk.initializeSdk( listener );

        return sdk;
    }

    @Override
    public BaseNative getNative(Context context, Network network, int adt) {
        return null;
    }

    @Override
    public BaseBanner getBanner(Context context, Network network, int adSize) {
        return ApplovinFactory.createBaseBanner(context, network, new AppLovinBanner(
                context, network,adSize));
    }

    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        return ApplovinFactory.createBaseInterstitial(context, network, new AppLovinInterstitial(
                context, network));
    }


    @Override
    public BaseVideo getVideo(Context context, Network network) {
        return ApplovinFactory.createBaseVideo(context, network, new AppLovinVideo(
                context, network));
    }

    @Override
    public BaseNativeViewHolder getNativeViewHolder() {
        return null;
    }

    @Override
    public BaseSplash getSplash(Context context, Network network) {
        return null;
    }

    @Override
    public BaseQueryPrice getQueryPrice() {
        return null;
    }
}
