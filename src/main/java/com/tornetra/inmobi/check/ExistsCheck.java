/*
 * Plugs the InMobi network into the ad SDK's summary interface. A static helper starts the InMobi
 * SDK. Instance methods hand out InMobi banner, interstitial, rewarded-video and bid-query
 * objects: the ad InMobiBidding fetched for the seat when there is one, else a new one that
 * passes through InMobiFactory so an automatic-test mock can replace it. Native ads come the same
 * way (without a mock) and render through NativeAdViewHolder; splash requests get null.
 */
package com.tornetra.inmobi.check;

import android.content.Context;
import android.util.Log;

import com.tornetra.common.base.BaseAd;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;
import com.tornetra.common.manager.BidExecutorCacheManager;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.inmobi.InMobiBannerAd;
import com.tornetra.inmobi.InMobiInterstitialAd;
import com.tornetra.inmobi.InMobiNativeAd;
import com.tornetra.inmobi.InMobiRewardAd;
import com.tornetra.inmobi.bidding.InMobiBidding;
import com.tornetra.inmobi.holder.NativeAdViewHolder;
import com.tornetra.inmobi.mock.InMobiFactory;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import org.json.JSONObject;

public class ExistsCheck implements IBaseAdSummary {
    public static final String TAG = "inmobi";

    /**
     * Returns silently on a null context. Any exception from building the consent object or from
     * InMobiSdk.init is logged rather than thrown, so callers get no error and must not count on
     * the listener firing.
     */
    public static void initInmobi(Context context, String accountId, final SdkInitializationListener listener) {
        if (context == null) {
            return;
        }
        try {
            JSONObject consentObject = new JSONObject();
            // Every init call declares GDPR consent as available, and no consent string is added
            // to the object.
            consentObject.put("gdpr_consent_available", true);
            InMobiSdk.init(context, accountId, consentObject, listener);
        } catch (Exception e) {
            AdLogUtil.Log().e(TAG, "ExistsCheck --> InMobi --> " + Log.getStackTraceString(e));
        }
    }

    /** The ad InMobiBidding fetched for the seat, taken out of the cache: its load (loadType 2) loads the fetched ad. */
    private static BaseAd bidAd(Network network) {
        return network == null ? null : BidExecutorCacheManager.getInstance().removeData(network.getCodeSeatId());
    }

    @Override
    public void init(Context context, AdSourceConfig config) {
        //not implement
    }

    @Override
    public BaseBanner getBanner(Context context, Network network, int bannerSize) {
        BaseAd bid = bidAd(network);
        if (bid instanceof InMobiBannerAd) {
            return (BaseBanner) bid;
        }
        // The real ad is built first and handed to the factory, which returns it unchanged unless
        // automatic testing is on.
        return InMobiFactory.createBaseBanner(context, network,
                new InMobiBannerAd(context, network, bannerSize));
    }

    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        BaseAd bid = bidAd(network);
        if (bid instanceof InMobiInterstitialAd) {
            return (BaseInterstitial) bid;
        }
        return InMobiFactory.createBaseInterstitial(context,
                network, new InMobiInterstitialAd(context, network));
    }

    @Override
    public BaseNative getNative(Context context, Network network, int adt) {
        BaseAd bid = bidAd(network);
        if (bid instanceof InMobiNativeAd) {
            return (BaseNative) bid;
        }
        return new InMobiNativeAd(context, network, adt);
    }

    @Override
    public BaseSplash getSplash(Context context, Network network) {
        return null;
    }

    @Override
    public BaseNativeViewHolder getNativeViewHolder() {
        return new NativeAdViewHolder();
    }

    @Override
    public BaseVideo getVideo(Context context, Network network) {
        BaseAd bid = bidAd(network);
        if (bid instanceof InMobiRewardAd) {
            return (BaseVideo) bid;
        }
        return InMobiFactory.createBaseVideo(context, network, new InMobiRewardAd(context, network));
    }

    @Override
    public BaseQueryPrice getQueryPrice() {
        return InMobiFactory.createBaseQueryPrice(new InMobiBidding());
    }
}
