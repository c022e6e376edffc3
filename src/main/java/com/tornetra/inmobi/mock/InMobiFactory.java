/*
 * Chooses between a real InMobi ad object and a test mock. When ComConstants.AUTOMATIC_TEST_STATUS
 * is false, each method returns the object it was given. When it is true, the method loads a mock
 * class by name through reflection and returns a new instance. It falls back to the given object
 * if the class is absent or construction fails. Callers build the real object before calling, so
 * it exists in both modes.
 */
package com.tornetra.inmobi.mock;

import android.content.Context;

import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.constant.ComConstants;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.inmobi.InMobiBannerAd;

import java.lang.reflect.Constructor;

public class InMobiFactory {

    private InMobiFactory(){

    }
    /**
     * The mock must expose a public (Context, Network) constructor and be an InMobiBannerAd
     * subclass. Otherwise the lookup or the cast throws and the real banner is returned.
     */
    public static InMobiBannerAd createBaseBanner(Context context, Network network, InMobiBannerAd target) {
        if (ComConstants.AUTOMATIC_TEST_STATUS) {
            // Starts as the real ad so that any failure below leaves it as the result.
            InMobiBannerAd ad = target;
            try {
                Constructor<?> constructor = Class.forName("com.tornetra.mock_util.inmobi.MockInMobiBannerAd")
                        .getConstructor(Context.class, Network.class);
                AdLogUtil.Log().d("automatic_test", "inmobi Banner mock");
                ad = (InMobiBannerAd) constructor.newInstance(context, network);
            } catch (Exception e) {
                // Only a fixed message is logged, and the exception itself is dropped.
                AdLogUtil.Log().e("automatic_test_error - inmobi Banner");
            }
            return ad;
        } else {
            return target;
        }
    }


    public static BaseInterstitial createBaseInterstitial(Context context,
                                                          Network network,
                                                          BaseInterstitial target) {
        if (ComConstants.AUTOMATIC_TEST_STATUS) {
            BaseInterstitial ad = target;
            try {
                Constructor<?> constructor = Class.forName("com.tornetra.mock_util.inmobi.MockInMobiInterstitialAd")
                        .getConstructor(Context.class, Network.class);
                AdLogUtil.Log().d("automatic_test", "inmobi InterstitialAd mock");
                // A class cast failure here is caught too, which keeps the real interstitial.
                ad = (BaseInterstitial) constructor.newInstance(context, network);
            } catch (Exception e) {
                AdLogUtil.Log().e("automatic_test_error - inmobi Interstitial");
            }
            return ad;
        } else {
            return target;
        }
    }


    public static BaseVideo createBaseVideo(Context context,
                                            Network network,
                                            BaseVideo target) {
        if (ComConstants.AUTOMATIC_TEST_STATUS) {
            BaseVideo base = target;
            try {
                Constructor<?> constructor = Class.forName("com.tornetra.mock_util.inmobi.MockInMobiRewardAd")
                        .getConstructor(Context.class, Network.class);
                AdLogUtil.Log().d("automatic_test", "applovinVideoAd mock");
                // Same pattern for rewarded video: the mock needs a public (Context, Network)
                // constructor.
                base = (BaseVideo) constructor.newInstance(context, network);
            } catch (Exception e) {
                AdLogUtil.Log().e("automatic_test_error - inmobi video");
            }
            return base;
        } else {
            return target;
        }
    }

    public static BaseQueryPrice createBaseQueryPrice(BaseQueryPrice target) {
        if (ComConstants.AUTOMATIC_TEST_STATUS) {
            BaseQueryPrice ad = target;
            try {
                // Unlike the others, the bidding mock is built with its no-argument constructor
                // through Class.newInstance.
                ad = (BaseQueryPrice) Class.forName("com.tornetra.mock_util.inmobi.MockInMobiBidding").newInstance();
            } catch (Exception e) {
                AdLogUtil.Log().e("automatic_test_error - fanbidding");
            }
            return ad;
        } else {
            return target;
        }
    }
}
