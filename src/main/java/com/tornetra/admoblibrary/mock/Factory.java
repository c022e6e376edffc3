/*
 * Swaps a real AdMob ad executor for a mock when automated testing is switched on, so tests can
 * run without live ad requests. Each method loads a mock class by its fully qualified name through
 * reflection, which keeps this code free of any compile-time link to the mock classes. It then
 * calls the mock's constructor with the given context and network and casts the result to the
 * executor type. When the test flag is off, or loading, construction or the cast fails, the ad
 * passed in is returned unchanged.
 */
package com.tornetra.admoblibrary.mock;

import android.content.Context;

import com.tornetra.admoblibrary.excuter.AdmobBanner;
import com.tornetra.admoblibrary.excuter.AdmobInterstitia;
import com.tornetra.admoblibrary.excuter.AdmobSplash;
import com.tornetra.admoblibrary.excuter.AdmobVideo;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.Network;
import com.tornetra.common.constant.ComConstants;
import com.tornetra.common.utils.AdLogUtil;

import java.lang.reflect.Constructor;

public class Factory {

    /**
     * Returns ad when the flag is off; any Throwable from the lookup, the constructor or the cast
     * is logged and also falls back to ad.
     */
    public static AdmobBanner mockBanner(Context context, Network network, AdmobBanner ad) {
        if (ComConstants.AUTOMATIC_TEST_STATUS) {
            try {
                Class<?> cls = Class.forName("com.tornetra.mock_util.admob.MockBannerAd");
                // getConstructor finds only a public constructor, so the mock class must declare
                // one taking exactly Context and Network.
                Constructor<?> c = cls.getConstructor(Context.class, Network.class);
                AdLogUtil.Log().d("automatic_test", "admobbanner mock");
                return (AdmobBanner) c.newInstance(context, network);
            } catch (Throwable e) {
                AdLogUtil.Log().e("automatic_test_error - admobbanner");
                return ad;
            }
        } else {
            return ad;
        }
    }

    /**
     * Only Exception is caught in this method; when one occurs it is logged and the passed ad is
     * returned.
     */
    public static AdmobInterstitia mockInterstitial(Context context, Network network, AdmobInterstitia ad) {
        if (ComConstants.AUTOMATIC_TEST_STATUS) {
            try {
                Class<?> cls = Class.forName("com.tornetra.mock_util.admob.MockInterstitialAd");
                Constructor<?> c = cls.getConstructor(Context.class, Network.class);
                AdLogUtil.Log().d("automatic_test", "admobInterstitialAd mock");
                return (AdmobInterstitia) c.newInstance(context, network);
            } catch (Exception e) {
                AdLogUtil.Log().e("automatic_test_error - admobinterstitial");
                return ad;
            }
        } else {
            return ad;
        }
    }

    public static AdmobSplash mockSplash(Context context, Network network, AdmobSplash ad) {
        if (ComConstants.AUTOMATIC_TEST_STATUS) {
            try {
                Class<?> cls = Class.forName("com.tornetra.mock_util.admob.MockSplashAd");
                Constructor<?> c = cls.getConstructor(Context.class, Network.class);
                AdLogUtil.Log().d("automatic_test", "admobSplashAd mock");
                return (AdmobSplash) c.newInstance(context, network);
            } catch (Throwable e) {
                AdLogUtil.Log().e("automatic_test_error - admobsplash");
                return ad;
            }
        } else {
            return ad;
        }
    }

    public static AdmobVideo mockVideo(Context context, Network network, AdmobVideo ad) {
        if (ComConstants.AUTOMATIC_TEST_STATUS) {
            try {
                Class<?> cls = Class.forName("com.tornetra.mock_util.admob.MockVideoAd");
                Constructor<?> c = cls.getConstructor(Context.class, Network.class);
                AdLogUtil.Log().d("automatic_test", "admobVideoAd mock");
                return (AdmobVideo) c.newInstance(context, network);
            } catch (Throwable e) {
                AdLogUtil.Log().e("automatic_test_error - admobvideo");
                return ad;
            }
        } else {
            return ad;
        }
    }

    /**
     * The mock native constructor also takes the int type, passed through unchanged, and the
     * instance is returned as the common BaseNative type.
     */
    public static BaseNative mockNative(Context context, Network network, int type, BaseNative ad) {
        if (ComConstants.AUTOMATIC_TEST_STATUS) {
            try {
                Class<?> cls = Class.forName("com.tornetra.mock_util.admob.MockAdmobNative");
                Constructor<?> c = cls.getConstructor(Context.class, Network.class, int.class);
                AdLogUtil.Log().d("automatic_test", "admobNativeAd mock");
                return (BaseNative) c.newInstance(context, network, type);
            } catch (Throwable e) {
                AdLogUtil.Log().e("automatic_test_error - admobnative");
                return ad;
            }
        } else {
            return ad;
        }
    }
}
