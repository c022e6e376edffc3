/*
 * Entry point that connects the Unity Ads module to the shared ad framework. init copies the
 * test-device flag from the source config into a static field, and the static initUnity passes
 * that flag to UnityAds.initialize for every format's load. The getters wrap Unity banner,
 * interstitial and rewarded-video executors through UnityFactory. Native, splash, native view
 * holder and price query return null, so this module offers none of them. The class's own
 * initialization callbacks only log. init must run before initUnity for the flag to take effect;
 * until then testMode stays false.
 */
package com.tornetra.unity.check;

import android.content.Context;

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
import com.tornetra.unity.excuter.UnityBanner;
import com.tornetra.unity.excuter.UnityInterstitial;
import com.tornetra.unity.excuter.UnityVideo;
import com.tornetra.unity.mock.UnityFactory;
import com.transsion.core.CoreUtil;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public class ExistsCheck implements IBaseAdSummary, IUnityAdsInitializationListener {
    public static final String UNITY_TAG = "unity_log";
    /**
     * The field is static so that the static initUnity, which the executors call, can read the
     * value that init set on an instance.
     */
    private static boolean testMode;


    @Override
    public void init(Context context, AdSourceConfig config) {
        // If the context or config is null, the earlier flag is kept.
        if (context != null && config != null) {
            testMode = config.testDevice;
        }
    }


    public static void initUnity(String gameId, IUnityAdsInitializationListener listener) {
        try {
            // The SDK receives the context from CoreUtil instead of one from the caller, so
            // callers pass only the game id and a listener.
            UnityAds.initialize(CoreUtil.getContext(), gameId, testMode, listener);
        } catch (Exception e) {
            AdLogUtil.Log().e("sdk_init", "ExistsCheck --> unity--> initialize exception");
            if (listener != null) {
                // A thrown exception reaches the listener as an AD_BLOCKER_DETECTED initialization
                // failure with the exception's message. Callers therefore handle it on the same
                // path as a failure that the SDK reports.
                listener.onInitializationFailed(UnityAds.UnityAdsInitializationError.AD_BLOCKER_DETECTED, e.getMessage());
            }

        }

    }

    @Override
    public BaseBanner getBanner(Context context, Network network, int bannerSize) {
        return UnityFactory.createBaseBanner(context, network, new UnityBanner(context, network, bannerSize));
    }

    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        return UnityFactory.createBaseInterstitial(context, network, new UnityInterstitial(context, network));
    }

    @Override
    public BaseVideo getVideo(Context context, Network network) {
        return UnityFactory.createBaseVideo(context, network, new UnityVideo(context, network));
    }

    @Override
    public BaseNative getNative(Context context, Network network, int adt) {
        return null;
    }

    @Override
    public BaseQueryPrice getQueryPrice() {
        return null;
    }



    @Override
    public void onInitializationComplete() {
        AdLogUtil.Log().d(UNITY_TAG, "unity module init onInitializationComplete");
    }

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        AdLogUtil.Log().d(UNITY_TAG, "unity module init onInitializationFailed");
    }


    @Override
    public BaseSplash getSplash(Context context, Network network) {
        return null;
    }

    @Override
    public BaseNativeViewHolder getNativeViewHolder() {
        return null;
    }
}
