/*
 * Connects the shared ad framework to the Vungle SDK. The IBaseAdSummary factory methods build
 * Vungle banner, interstitial and video executors, and return null for native, native view holder,
 * price query and splash. init only copies the config's debug flag into a static field, which the
 * executors read to decide whether to log full stack traces. The banner and interstitial executors
 * call the static initAdSource before each load. It starts the SDK and reports the outcome through
 * the caller's callback.
 */
package com.tornetra.vungle.check;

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
import com.tornetra.vungle.excuter.VungleBanner;
import com.tornetra.vungle.excuter.VungleInterstitial;
import com.tornetra.vungle.excuter.VungleVideo;
import com.transsion.core.CoreUtil;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class ExistsCheck implements IBaseAdSummary {
  /**
   * Log tag shared by every Vungle executor through static import.
   */
  public final static String VUNGLE_TAG = "vungle_log";

  /**
   * Static, so it is shared by all executors and the last successful init call sets it; it stays
   * false until then.
   */
  public static boolean isDebug;


  public static void initAdSource(String appID,
                                  InitCallback initCallback) {
    AdLogUtil.Log().d(VUNGLE_TAG, "initAdSource");
    try {
      // Uses the process-wide context from CoreUtil, not any caller's context, so an Activity is
      // not handed to the SDK.
      Vungle.init(appID, CoreUtil.getContext(), initCallback);
    } catch (Exception e) {
      AdLogUtil.Log().e("sdk_init", "ExistsCheck --> Vungle--> initialize exception");
      // A synchronous failure during init becomes the same onError path the SDK uses for
      // asynchronous failures, with code 1 and the exception message, so executors handle both
      // cases alike.
      initCallback.onError(new VungleException(1, e.getMessage()));
    }
  }

  @Override
  public BaseBanner getBanner(Context context, Network network, int bannerSize) {
    return new VungleBanner(context, network, bannerSize);
  }

  @Override
  public BaseInterstitial getInterstitial(Context context, Network network) {
    return new VungleInterstitial(context, network);
  }

  @Override
  public BaseNative getNative(Context context, Network network, int adt) {
    return null;
  }

  @Override
  public BaseNativeViewHolder getNativeViewHolder() {
    return null;
  }

  @Override
  public BaseQueryPrice getQueryPrice() {
    return null;
  }

  @Override
  public BaseSplash getSplash(Context context, Network network) {
    return null;
  }

  @Override
  public BaseVideo getVideo(Context context, Network network) {
    return new VungleVideo(context, network);
  }

  @Override
  public void init(Context context, AdSourceConfig adSourceConfig) {
    // If either argument is null the debug flag keeps its previous value and only a log line
    // records the problem.
    if (context != null && adSourceConfig != null) {
      isDebug = adSourceConfig.isDebug;
    } else {
      AdLogUtil.Log().d(VUNGLE_TAG, "Vungle initialize exception");
    }
  }
}
