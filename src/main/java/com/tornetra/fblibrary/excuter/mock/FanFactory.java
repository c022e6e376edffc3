/*
 * Swaps real Facebook Audience Network ad objects for mock versions when automated testing is on.
 * Each pick method checks the global ComConstants.AUTOMATIC_TEST_STATUS flag. If it is set, the
 * method loads a mock class by name through reflection and builds it from the caller's arguments.
 * If the flag is off, or any reflective step fails, the caller's own instance is returned
 * unchanged. Callers can therefore build the real ad first and pass it in as the fallback.
 */
package com.tornetra.fblibrary.excuter.mock;

import android.content.Context;

import com.tornetra.common.base.BaseNative;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.constant.ComConstants;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.fblibrary.excuter.FanBanner;
import com.tornetra.fblibrary.excuter.FanInterstitial;

import java.lang.reflect.Constructor;

public class FanFactory {

    /**
     * Only static helpers; no instances are made.
     */
    private FanFactory() {

    }

    public static FanBanner pickFanBanner(Context context, Network network, FanBanner bannerAd) {
        if (ComConstants.AUTOMATIC_TEST_STATUS) {
            try {
                // The class is resolved by name at run time, so a build without the mock class
                // still compiles. A missing class surfaces as ClassNotFoundException and is
                // handled by the catch below.
                Class<?> auClass = Class.forName("com.tornetra.mock_util.fan.MockFanBannerAd");
                Constructor<?> auConstructor = auClass.getConstructor(Context.class, Network.class);
                AdLogUtil.Log().d("automatic_test","fanbanner mock");
                // If the mock is not a FanBanner, the ClassCastException also lands in the catch.
                return (FanBanner) auConstructor.newInstance(context, network);
            } catch (Exception e) {
                // Any reflective failure falls back to the passed-in banner, so a broken test
                // setup returns the real ad, not null.
                AdLogUtil.Log().e("automatic_test_error - fanbanner");
                return bannerAd;
            }
        } else {
            return bannerAd;
        }
    }

    public static FanInterstitial pickFanInterstitial(Context context, Network network, FanInterstitial interstitialAd) {
        if (ComConstants.AUTOMATIC_TEST_STATUS) {
            try {
                Class<?> auClass = Class.forName("com.tornetra.mock_util.fan.MockFanInterstitialAd");
                Constructor<?> auConstructor = auClass.getConstructor(Context.class, Network.class);
                AdLogUtil.Log().d("automatic_test","fanInterstitialAd mock");
                return (FanInterstitial) auConstructor.newInstance(context, network);
            } catch (Exception e) {
                AdLogUtil.Log().e("automatic_test_error - faninterstitial");
                return interstitialAd;
            }
        } else {
            return interstitialAd;
        }
    }

    public static BaseNative pickFanNative(Context context, Network network, int adType, BaseNative nativeAd) {
        if (ComConstants.AUTOMATIC_TEST_STATUS) {
            try {
                Class<?> auClass = Class.forName("com.tornetra.mock_util.fan.MockFanNative");
                // The native mock's third parameter is a primitive int. The lookup must use
                // int.class rather than Integer.class, or getConstructor throws
                // NoSuchMethodException.
                Constructor<?> auConstructor = auClass.getConstructor(Context.class, Network.class, int.class);
                AdLogUtil.Log().d("automatic_test","fanNativeAd mock");
                return (BaseNative) auConstructor.newInstance(context, network, adType);
            } catch (Exception e) {
                AdLogUtil.Log().e("automatic_test_error - fannative");
                return nativeAd;
            }
        } else {
            return nativeAd;
        }
    }

    public static BaseVideo pickFanVideo(Context context, Network network, BaseVideo videoAd) {
        if (ComConstants.AUTOMATIC_TEST_STATUS) {
            try {
                Class<?> auClass = Class.forName("com.tornetra.mock_util.fan.MockFanVideoAd");
                Constructor<?> auConstructor = auClass.getConstructor(Context.class, Network.class);
                AdLogUtil.Log().d("automatic_test","fanVideoAd mock");
                return (BaseVideo) auConstructor.newInstance(context, network);
            } catch (Exception e) {
                AdLogUtil.Log().e("automatic_test_error - fanvideo");
                return videoAd;
            }
        } else {
            return videoAd;
        }
    }

    public static BaseQueryPrice pickFanBidding(BaseQueryPrice queryPrice) {
        if (ComConstants.AUTOMATIC_TEST_STATUS) {
            try {
                Class<?> auClass = Class.forName("com.tornetra.mock_util.fan.MockFanBidding");
                // Unlike the other pickers, this one needs a public no-argument constructor,
                // because there is no context or network to pass.
                return (BaseQueryPrice) auClass.newInstance();
            } catch (Exception e) {
                AdLogUtil.Log().e("automatic_test_error - fanbidding");
                return queryPrice;
            }
        } else {
            return queryPrice;
        }
    }
}
