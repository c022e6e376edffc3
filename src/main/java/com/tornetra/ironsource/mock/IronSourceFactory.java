/*
 * Chooses between the real IronSource ad object and a mock used in automatic testing. When
 * ComConstants.AUTOMATIC_TEST_STATUS is true, each method loads a mock class by name through
 * reflection and calls its (Context, Network) constructor. If the flag is false, or any step
 * throws, the caller's default object is returned unchanged.
 */
package com.tornetra.ironsource.mock;

import android.content.Context;

import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.constant.ComConstants;
import com.tornetra.common.utils.AdLogUtil;

import java.lang.reflect.Constructor;

public class IronSourceFactory {
    private IronSourceFactory() {

    }

    public static BaseInterstitial createBaseInterstitial(Context context, Network network, BaseInterstitial def) {
        BaseInterstitial baseInterstitial = def;
        if (ComConstants.AUTOMATIC_TEST_STATUS) {
            // Any exception from the lookup, the construction or the cast is caught and logged,
            // which leaves the default in place. Because the mock class is loaded by name, it need
            // not be present at compile time.
            try {
                String className = "com.tornetra.mock_util.ironsource.MockIronSourceInterstitial";
                Class aClass = Class.forName(className);
                Constructor constructor = aClass.getConstructor(Context.class, Network.class);
                AdLogUtil.Log().d("automatic_test", "ironsourceInterstitialAd mock");

                baseInterstitial = (BaseInterstitial) constructor.newInstance(context, network);
            } catch (Exception e) {
                AdLogUtil.Log().e("automatic_test_error - ironsourceInterstitial");
            }

        }
        return baseInterstitial;
    }

    public static BaseVideo createBaseVideo(Context context, Network network, BaseVideo def) {
        BaseVideo baseVideo = def;
        if (ComConstants.AUTOMATIC_TEST_STATUS) {
            // Same reflective swap as for interstitials, with the default video kept on any
            // failure.
            try {
                String className = "com.tornetra.mock_util.ironsource.MockIronSourceVideo";
                Class aClass = Class.forName(className);
                Constructor constructor = aClass.getConstructor(Context.class, Network.class);
                AdLogUtil.Log().d("automatic_test", "ironsourceVideoAd mock");

                baseVideo = (BaseVideo) constructor.newInstance(context, network);
            } catch (Exception e) {
                AdLogUtil.Log().e("automatic_test_error - ironsourcevideo");
            }
        }
        return baseVideo;
    }
}
