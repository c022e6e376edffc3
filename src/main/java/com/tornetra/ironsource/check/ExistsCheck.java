/*
 * Supplies IronSource ad objects to the shared ad framework and holds the one-time SDK
 * initialization that IronSourceVideo calls before each load. Only video and interstitial ads are
 * produced, and each goes through IronSourceFactory so a test build can swap in a mock; the other
 * ad types return null. init is empty, so the SDK starts lazily in initIronSource rather than when
 * the framework registers this source.
 */
package com.tornetra.ironsource.check;

import android.content.Context;
import android.text.TextUtils;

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
import com.tornetra.ironsource.IronSourceInterstitial;
import com.tornetra.ironsource.IronSourceVideo;
import com.tornetra.ironsource.mock.IronSourceFactory;
import com.ironsource.mediationsdk.IronSource;
import com.transsion.core.CoreUtil;

public class ExistsCheck implements IBaseAdSummary {
    private static boolean initialized;

    @Override
    public void init(Context context, AdSourceConfig config) {
    }

    /**
     * Returns false only for an empty application id. After the first successful call it returns
     * true at once, so a later call with a different id does not reinitialize. The first call sets
     * the SDK user id to the advertiser id and starts demand-only mode for interstitial and
     * rewarded video.
     */
    public static boolean initIronSource(String appid) {
        if (TextUtils.isEmpty(appid)) {
            return false;
        }
        if (initialized) {
            return true;
        }
        // 设置 userId
        String gaid = IronSource.getAdvertiserId(CoreUtil.getContext());
        IronSource.setUserId(gaid);
        IronSource.initISDemandOnly(CoreUtil.getContext(), appid, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);
        initialized = true;
        return true;
    }

    @Override
    public BaseVideo getVideo(Context context, Network network) {
        // The real adapter is built first and is returned unless the test factory replaces it.
        return IronSourceFactory.createBaseVideo(context, network, new IronSourceVideo(context, network));
    }

    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        return IronSourceFactory.createBaseInterstitial(context, network, new IronSourceInterstitial(context, network));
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
    public BaseBanner getBanner(Context context, Network network, int size) {
        return null;
    }
}
