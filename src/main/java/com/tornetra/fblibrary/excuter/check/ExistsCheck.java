/*
 * Sets up the Facebook Audience Network ad source and hands out its ad executors. init configures
 * the Bidding Kit with a 2000 ms auction timeout and the debug flag. It then posts a WorkThread
 * task that fetches the bidder token into ComConstants.fbBidToken, which FanBidding sends with
 * each bid, and turns on test mode for test devices. Each getter builds a fresh Fan executor and
 * returns whatever FanFactory gives back for it; splash ads are not offered. initFan starts the
 * Audience Network SDK on its own, with a caller's listener.
 */
package com.tornetra.fblibrary.excuter.check;

import android.content.Context;
import android.util.Log;

import com.cloud.sdk.commonutil.util.WorkThread;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.biddingkit.bridge.BiddingKit;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;
import com.tornetra.common.constant.ComConstants;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.fblibrary.excuter.FanBanner;
import com.tornetra.fblibrary.excuter.FanInterstitial;
import com.tornetra.fblibrary.excuter.FanNative;
import com.tornetra.fblibrary.excuter.FanVideo;
import com.tornetra.fblibrary.excuter.bidding.FanBidding;
import com.tornetra.fblibrary.excuter.holder.NativeAdViewHolder;
import com.tornetra.fblibrary.excuter.mock.FanFactory;
import com.tornetra.fblibrary.excuter.util.PltatformUtil;

import org.json.JSONObject;

public class ExistsCheck implements IBaseAdSummary {

    @Override
    public void init(Context context, AdSourceConfig config) {
        try {
            // Builds the config string {"auction":{"timeout_ms":2000}} that is passed to
            // BiddingKit.init.
            JSONObject jsonObject = new JSONObject();
            JSONObject auction = new JSONObject();
            //初始化竞价超时时间限制
            auction.put("timeout_ms", 2000);
            jsonObject.put("auction", auction);
            BiddingKit.init(context.getApplicationContext(), jsonObject.toString());
            BiddingKit.setDebugBuild(config.isDebug);
        } catch (Exception e) {
            e.printStackTrace();
            AdLogUtil.Log().e("sdk_init", Log.getStackTraceString(e));
        }

        // The token is fetched off the calling thread; until this task finishes, bid requests read
        // the earlier value of fbBidToken.
        WorkThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    //fb实时竞价初始化
                    ComConstants.fbBidToken = BidderTokenProvider.getBidderToken(context);
                    AdLogUtil.Log().d("FanExistsCheck", "ExistsCheck -fb-> get fbtoken success!!!");
                    if (config != null && config.testDevice) {
                        AdSettings.setTestMode(true);
                    }
                } catch (Exception e) {
                    AdLogUtil.Log().e("sdk_init", Log.getStackTraceString(e));
                }
            }
        });
        if (config.testDevice) {
            //addTestDevice
            PltatformUtil.addTestDevice(context);
        }
        PltatformUtil.handler = AdSourceConfig.handler;
    }

    public static void initFan(Context context, AudienceNetworkAds.InitListener initListener) {
        // A null context returns without initializing, and the listener is not called.
        if (null == context) {
            return;
        }
        AudienceNetworkAds.buildInitSettings(context)
                .withInitListener(initListener)
                .initialize();
    }

    @Override
    public BaseBanner getBanner(Context context, Network network, int adSize) {
        // Each getter builds the Fan executor first and returns whatever the matching FanFactory
        // pick method gives back for it.
        return FanFactory.pickFanBanner(context, network, new FanBanner(context, network, adSize));
    }

    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        return FanFactory.pickFanInterstitial(context, network, new FanInterstitial(context, network));
    }

    @Override
    public BaseNative getNative(Context context, Network network, int adt) {
        return FanFactory.pickFanNative(context, network, adt, new FanNative(context, network, adt));
    }

    @Override
    public BaseNativeViewHolder getNativeViewHolder() {
        return new NativeAdViewHolder();
    }

    @Override
    public BaseVideo getVideo(Context context, Network network) {
        return FanFactory.pickFanVideo(context, network, new FanVideo(context, network));
    }

    @Override
    public BaseQueryPrice getQueryPrice() {
        return FanFactory.pickFanBidding(new FanBidding());
    }

    @Override
    public BaseSplash getSplash(Context context, Network network) {
        // This source offers no splash format, so callers get null.
        return null;
    }
}
