/*
 * Decides which Unity ad object a caller gets. When the global automatic-test flag is on, each
 * method looks up a mock class by name, finds its (Context, Network) constructor and builds it.
 * Otherwise, or if any step of that lookup or construction throws, it returns the instance the
 * caller passed in. The three methods share no state and differ only in the mock class name and
 * the return type.
 */
package com.tornetra.unity.mock;

import android.content.Context;

import com.tornetra.common.bean.Network;
import com.tornetra.common.constant.ComConstants;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.unity.excuter.UnityBanner;
import com.tornetra.unity.excuter.UnityInterstitial;
import com.tornetra.unity.excuter.UnityVideo;

import java.lang.reflect.Constructor;

public class UnityFactory {

  /**
   * Private so the class serves only as a holder of static factory methods.
   */
  private UnityFactory() {

  }

  // In automatic test mode the mock implementation is loaded by reflection; otherwise the given ad is returned.
  public static UnityBanner createBaseBanner(Context context, Network network, UnityBanner unityBanner) {
    if (ComConstants.AUTOMATIC_TEST_STATUS) {
      try {
        Class clazz = Class.forName("com.tornetra.mock_util.unity.MockUnityBanner");
        // getConstructor finds only a public constructor with exactly these two parameter types;
        // if there is none, NoSuchMethodException lands in the catch below.
        Constructor con = clazz.getConstructor(Context.class, Network.class);
        AdLogUtil.Log().d("automatic_test", "unityBanner mock");
        // A mock that is not a UnityBanner subtype throws ClassCastException here, which is also
        // caught, so the caller still gets its own banner.
        return (UnityBanner) con.newInstance(context, network);
      } catch (Exception e) {
        AdLogUtil.Log().e("automatic_test_error - unityBanner");
        // Any reflection failure degrades to the real ad instead of failing the request; only the
        // error log shows that the mock was skipped.
        return unityBanner;
      }
    } else {
      return unityBanner;
    }
  }

  public static UnityInterstitial createBaseInterstitial(Context context, Network network, UnityInterstitial unityInterstitialAd) {
    if (ComConstants.AUTOMATIC_TEST_STATUS) {
      try {
        Class clazz = Class.forName("com.tornetra.mock_util.unity.MockUnityInterstitial");
        Constructor con = clazz.getConstructor(Context.class, Network.class);
        AdLogUtil.Log().d("automatic_test", "unityInterstitialAd mock");
        // Same fallback rules as the banner method; only the mock class name and the cast differ.
        return (UnityInterstitial) con.newInstance(context, network);
      } catch (Exception e) {
        AdLogUtil.Log().e("automatic_test_error - unityInterstitial");
        return unityInterstitialAd;
      }
    } else {
      return unityInterstitialAd;
    }
  }

  public static UnityVideo createBaseVideo(Context context, Network network, UnityVideo unityVideo) {
    if (ComConstants.AUTOMATIC_TEST_STATUS) {
      try {
        Class clazz = Class.forName("com.tornetra.mock_util.unity.MockUnityVideo");
        Constructor con = clazz.getConstructor(Context.class, Network.class);
        AdLogUtil.Log().d("automatic_test", "unityVideoAd mock");
        // Same fallback rules as the banner method; only the mock class name and the cast differ.
        return (UnityVideo) con.newInstance(context, network);
      } catch (Exception e) {
        AdLogUtil.Log().e("automatic_test_error - unityvideo");
        return unityVideo;
      }
    } else {
      return unityVideo;
    }
  }
}
