/*
 * Runs one InMobi bid round for a Network. queryPrice picks an ad wrapper by ad type, puts it in
 * bidding mode with an InnerInMobiBidListener and starts the fetch. The listener moves to the main
 * thread. On success it caches the fetched ad under the code seat id, writes the price and an
 * expiring bid marker onto the Network, and passes that Network to the QueryPriceListener. On
 * failure it reports failure and destroys the ad. Both outcomes also go to the base class's
 * bidding tracking through reportBidResult.
 */
package com.tornetra.inmobi.bidding;

import android.content.Context;

import com.cloud.sdk.commonutil.util.Preconditions;
import com.tornetra.common.base.BaseAd;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.bean.Network;
import com.tornetra.common.constant.ComConstants;
import com.tornetra.common.interfacz.IBidWithNotify;
import com.tornetra.common.interfacz.QueryPriceListener;
import com.tornetra.common.manager.BidExecutorCacheManager;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.inmobi.InMobiBannerAd;
import com.tornetra.inmobi.InMobiInterstitialAd;
import com.tornetra.inmobi.InMobiNativeAd;
import com.tornetra.inmobi.InMobiRewardAd;
import com.tornetra.inmobi.holder.InMobiBidListener;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class InMobiBidding extends BaseQueryPrice {

    /**
     * Passed to InMobiBannerAd when a banner bid starts; stays 0 unless setBannerSize is called
     * first.
     */
    private int bannerSize;

    @Override
    public void setBannerSize(int bannerSize) {
        this.bannerSize = bannerSize;
    }

    /**
     * Shared with the ad wrappers: a wrapper in this mode fetches a bid through InMobi's preload
     * manager, and its fetch callbacks switch it to LOAD_TYPE_CACHE_HANDLER so the following load
     * finishes the fetched ad.
     */
    public static final int LOAD_TYPE_BIDDING = 1;//接着进行竞价流程
    public static final int LOAD_TYPE_CACHE_HANDLER = 2;//接着进行预加载流程

    @Override
    public void queryPrice(Context context, Network network) {
        AdLogUtil.Log().d("inmobi", "inmobi --> InMobiBidding --> netWork = " + network);
        // A null network or context fails at once with no tracking event; the listener, if set,
        // gets onQueryPriceFailed.
        if (null == network || null == context) {
            if (null != mQueryPriceListener) {
                mQueryPriceListener.onQueryPriceFailed();
            }
            return;
        }
        trackingBiddingStart();
        int adt = network.getAdt();
        // Ad type 3 bids an interstitial, 2 a banner, 5 a reward and 1 a native ad; for any other
        // value tracking has started but no loader runs and no price callback follows.
        switch (adt) {
            case 3:
                loadInterstitial(context, network);
                break;
            case 2:
                loadBanner(context, network);
                break;
            case 5:
                loadReward(context, network);
                break;
            case 1:
                loadNative(context, network);
                break;
        }
    }

    private static class BidWithNotify implements IBidWithNotify {
        private final long createTime = System.currentTimeMillis();

        @Override
        public void notifyWin() {

        }

        @Override
        public void notifyLoss() {

        }

        @Override
        public boolean isExpired() {
            // Taking the absolute value counts a clock moved backwards the same as time passing;
            // the bid is expired once that gap since construction exceeds BID_PRICE_CACHE_TIME.
            return Math.abs(System.currentTimeMillis() - createTime) > ComConstants.BID_PRICE_CACHE_TIME;
        }

        @Override
        public String getPayload() {
            return null;
        }
    }

    /**
     * Holds the network, price listener and bidding object weakly, so a pending fetch does not
     * keep them reachable, but holds the ad strongly because a successful fetch hands it to the
     * cache.
     */
    private static class InnerInMobiBidListener implements InMobiBidListener {
        private final WeakReference<Network> networkRef;
        private final WeakReference<QueryPriceListener> listenerRef;
        private final WeakReference<InMobiBidding> biddingRef;
        private final BaseAd ad;

        private InnerInMobiBidListener(Network network, BaseAd ad, QueryPriceListener listener, InMobiBidding inMobiAdBidding) {
            networkRef = new WeakReference<>(network);
            this.ad = ad;
            listenerRef = new WeakReference<>(listener);
            biddingRef = new WeakReference<>(inMobiAdBidding);
        }

        @Override
        public void onAdFetchSuccessful(Object o, AdMetaInfo adMetaInfo) {
            Preconditions.runOnMainThread(() -> {
                // If the listener or network has been collected, nothing is cached or reported to
                // the listener, yet the tracking below still runs.
                if (listenerRef.get() != null && null != networkRef.get() && null != ad) {
                    Network currentNetWork = networkRef.get();
                    BidExecutorCacheManager.getInstance().saveBidData(
                            currentNetWork != null ? currentNetWork.getCodeSeatId() : "", ad);
                    // The InMobi bid is scaled by 100, so a bid of 1.25 becomes a price of 125.0;
                    // reportBidResult recomputes the same product from adMetaInfo.
                    networkRef.get().setPrice(adMetaInfo.getBid() * 100.0);
                    AdLogUtil.Log().e("inmobi", "InMobi onAdFetchSuccessful bid = " + networkRef.get().getPrice());
                    // Gives the network an expiry check for the cached bid; this marker's win and
                    // loss notifications do nothing.
                    networkRef.get().setBidInfo(new BidWithNotify());
                    List<Network> networks = new ArrayList<>();
                    networks.add(networkRef.get());
                    listenerRef.get().onQueryPriceSuccess(networks);
                }
                if (null != biddingRef.get()) {
                    biddingRef.get().reportBidResult(true, adMetaInfo.getBid() * 100, 0, "");
                }
            });
        }

        @Override
        public void onAdFetchFailed(Object o, InMobiAdRequestStatus inMobiAdRequestStatus) {
            Preconditions.runOnMainThread(() -> {
                // Failure is reported and the ad destroyed only while the listener is still
                // reachable; the network is not needed here.
                if (null != listenerRef.get() && null != ad) {
                    AdLogUtil.Log().e("inmobi", "InMobi 竞价失败 ----> 将结果回调给竞价中心处理 status = " + inMobiAdRequestStatus.getMessage());
                    listenerRef.get().onQueryPriceFailed();
                    ad.destroyAd();
                }
                if (null != biddingRef.get()) {
                    // The failure code sent to tracking is the ordinal of InMobi's status code
                    // enum, together with its message.
                    biddingRef.get().reportBidResult(false, 0, inMobiAdRequestStatus.getStatusCode().ordinal(), inMobiAdRequestStatus.getMessage());
                }
            });
        }
    }

    private void loadNative(Context context, Network network) {
        InMobiNativeAd inMobiAd = new InMobiNativeAd(context, network, network.getAdt());
        inMobiAd.setInMobiBidListener(new InnerInMobiBidListener(network, inMobiAd, mQueryPriceListener, this));
        // Native ads enter bidding through setBidLoad(true) and loadAd, not through the load-type
        // constants the other three formats use.
        inMobiAd.setBidLoad(true);
        inMobiAd.loadAd();
    }

    private void loadBanner(Context context, Network network) {
        InMobiBannerAd inmobiBannerAd = new InMobiBannerAd(context, network, bannerSize);
        inmobiBannerAd.setInMobiBidListener(new InnerInMobiBidListener(network, inmobiBannerAd, mQueryPriceListener, this));
        // Must be set before loadWithBid, because loadWithBid starts loading at once and only
        // bidding mode fetches a bid.
        inmobiBannerAd.setLoadType(LOAD_TYPE_BIDDING);
        inmobiBannerAd.loadWithBid();
    }

    private void loadReward(Context context, Network network) {
        InMobiRewardAd inMobiRewardAd = new InMobiRewardAd(context, network);
        inMobiRewardAd.setInMobiBidListener(new InnerInMobiBidListener(network, inMobiRewardAd, mQueryPriceListener, this));
        inMobiRewardAd.setLoadType(LOAD_TYPE_BIDDING);
        inMobiRewardAd.loadWithBid();
    }

    private void loadInterstitial(Context context, Network network) {
        InMobiInterstitialAd inMobiInterstitialAd = new InMobiInterstitialAd(context, network);
        inMobiInterstitialAd.setInMobiBidListener(new InnerInMobiBidListener(network, inMobiInterstitialAd, mQueryPriceListener, this));
        inMobiInterstitialAd.setLoadType(LOAD_TYPE_BIDDING);
        inMobiInterstitialAd.loadWithBid();
    }

    /**
     * Sends success with the scaled price, or failure with the status code and message, to the
     * base class's bidding tracking.
     */
    private void reportBidResult(boolean isSuccess, double price, int code, String msg) {
        if (isSuccess) {
            trackingBiddingSuccess(price);
        } else {
            trackingBiddingFailed(code, msg);
        }
    }

}
