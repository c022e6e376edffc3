package com.tornetra.applovin.mock;

import android.content.Context;

import com.tornetra.applovin.excuter.AppLovinBanner;
import com.tornetra.applovin.excuter.AppLovinInterstitial;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.constant.ComConstants;
import com.tornetra.common.utils.AdLogUtil;

import java.lang.reflect.Constructor;

/**
 * Each factory method returns a mock ad object loaded by class name when the automatic-test flag
 * is on, and otherwise returns the caller's own impl unchanged.
 */
public class ApplovinFactory {

    /**
     * Private so the class cannot be instantiated; every entry point is static.
     */
    private ApplovinFactory() {

    }

    public static AppLovinBanner createBaseBanner(Context ctx, Network network, AppLovinBanner impl) {
        if (ComConstants.AUTOMATIC_TEST_STATUS) {
            try {
                // Loading by name keeps the mock package off the compile classpath; if it is
                // absent at run time, ClassNotFoundException is caught below.
                Class<?> aClass = Class.forName("com.tornetra.mock_util.applovin.MockAppLovinBanner");
                // The mock needs a public constructor taking exactly (Context, Network), or
                // NoSuchMethodException is caught.
                Constructor<?> constructor = aClass.getConstructor(Context.class, Network.class);
                AdLogUtil.Log().d("automatic_test", "applovinBanner mock");
                // A mock that does not extend AppLovinBanner throws ClassCastException here, which
                // the catch also handles.
                return (AppLovinBanner) constructor.newInstance(ctx, network);
            } catch (Exception e) {
                // Failures are only logged, so execution falls through and a broken mock setup
                // yields impl.
                AdLogUtil.Log().e("automatic_test_error - applovinBanner");
            }
        }
        // Also reached when the flag is off.
        return impl;
    }

    public static AppLovinInterstitial createBaseInterstitial(Context ctx, Network network, AppLovinInterstitial impl) {
        if (ComConstants.AUTOMATIC_TEST_STATUS) {
            try {
                // Same lookup and fallback as the banner method.
                Class<?> aClass = Class.forName("com.tornetra.mock_util.applovin.MockAppLovinInterstitial");
                Constructor<?> constructor = aClass.getConstructor(Context.class, Network.class);
                AdLogUtil.Log().d("automatic_test", "applovinInterstitialAd mock");
                return (AppLovinInterstitial) constructor.newInstance(ctx, network);
            } catch (Exception e) {
                AdLogUtil.Log().e("automatic_test_error - applovinInterstitial");
            }
        }
        return impl;
    }

    public static BaseVideo createBaseVideo(Context ctx, Network network, BaseVideo impl) {
        if (ComConstants.AUTOMATIC_TEST_STATUS) {
            try {
                Class<?> aClass = Class.forName("com.tornetra.mock_util.applovin.MockAppLovinVideo");
                Constructor<?> constructor = aClass.getConstructor(Context.class, Network.class);
                AdLogUtil.Log().d("automatic_test", "applovinVideoAd mock");
                // The cast only requires BaseVideo, a broader type than the other two methods use.
                return (BaseVideo) constructor.newInstance(ctx, network);
            } catch (Exception e) {
                AdLogUtil.Log().e("automatic_test_error - applovinvideo");
            }
        }
        // Returned unchanged when the flag is off or any step of the reflective creation throws.
        return impl;
    }

}
