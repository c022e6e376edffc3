/*
 * Supplies AdColony-backed ad objects to the shared ad framework and owns the one-time
 * configuration of the AdColony SDK. The banner, video and interstitial factories return wrappers,
 * and each wrapper calls initAdColony before loading, so the SDK is configured on the first load
 * rather than in init, which only logs. A static flag shared by every wrapper records a successful
 * configuration, and later calls return at once. Formats this network does not provide (splash,
 * native, native view holder and price query) return null.
 */
package com.tornetra.adcolony.check;

import android.app.Application;
import android.content.Context;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.tornetra.adcolony.excuter.AdColonyBanner;
import com.tornetra.adcolony.excuter.AdColonyInter;
import com.tornetra.adcolony.excuter.AdColonyVideo;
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
import com.transsion.core.CoreUtil;

public class ExistsCheck implements IBaseAdSummary {
    /**
     * Set only after configure reports success, so a failed attempt is tried again on the next
     * call.
     */
    private static boolean initialized;

    public static boolean initAdColony(String appId) {
        if (initialized) {
            return true;
        }
        long time = System.currentTimeMillis();
        AdColonyAppOptions appOptions = new AdColonyAppOptions();
        // Configures against the application context taken from CoreUtil with default options, not
        // against any Activity passed to the wrappers.
        boolean init = AdColony.configure((Application) CoreUtil.getContext().getApplicationContext(), appOptions, appId);
        if (init) {
            initialized = true;
        }
        AdLogUtil.Log().d("AdColony ExistsCheck", "init time " + (System.currentTimeMillis() - time) + " result " + init);
        return initialized;
    }

    @Override
    public BaseSplash getSplash(Context context, Network network) {
        return null;
    }

    @Override
    public BaseBanner getBanner(Context context, Network network, int bannerSize) {
        return new AdColonyBanner(context, network);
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
    public BaseVideo getVideo(Context context, Network network) {
        return new AdColonyVideo(context, network);
    }

    @Override
    public BaseQueryPrice getQueryPrice() {
        return null;
    }

    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        return new AdColonyInter(context, network);
    }

    @Override
    public void init(Context applicationContext, AdSourceConfig config) {
        AdLogUtil.Log().d("AdColony ExistsCheck", "init");
    }
}
