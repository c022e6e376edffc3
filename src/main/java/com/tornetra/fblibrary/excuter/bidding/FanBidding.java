/*
 * Requests a real-time bid price for one Network from Facebook Audience Network through the
 * Bidding Kit, and reports the result to the query-price listener inherited from BaseQueryPrice.
 * queryPrice picks a bid format from the network's ad type; for banners it also uses the size
 * given earlier to setBannerSize. It then builds a FacebookBidder with the app id, the placement
 * id and the bidder token held in ComConstants, and starts the request. On success the price and a
 * BidWithNotify wrapper are stored on the Network, and the listener gets a one-element list; on
 * failure the listener's failure method is called. setBannerSize must come before queryPrice for
 * banner requests, and destroy drops the listener.
 */
package com.tornetra.fblibrary.excuter.bidding;

import android.content.Context;
import android.os.Looper;

import com.cloud.sdk.commonutil.util.Preconditions;
import com.cloud.sdk.commonutil.util.WorkThread;
import com.facebook.ads.AdSettings;
import com.facebook.biddingkit.bidders.BidResponseCallback;
import com.facebook.biddingkit.bidders.BidderWithNotifier;
import com.facebook.biddingkit.facebook.bidder.FacebookBidder;
import com.facebook.biddingkit.gen.BidWithNotification;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.bean.Network;
import com.tornetra.common.constant.BannerSize;
import com.tornetra.common.constant.ComConstants;
import com.tornetra.common.interfacz.IBidWithNotify;
import com.tornetra.common.utils.AdLogUtil;

import java.util.ArrayList;
import java.util.List;

public class FanBidding extends BaseQueryPrice {

    /**
     * Banner size constant from BannerSize, read only when the network's ad type is 2; it stays 0
     * until setBannerSize is called.
     */
    private int bannerSize;

    @Override
    public void setBannerSize(int bannerSize) {
        this.bannerSize = bannerSize;
    }

    @Override
    public void queryPrice(Context context, final Network network) {
        if(network == null) return;
        boolean isTestMode = AdSettings.isTestMode(context);
        AdLogUtil.Log().w("FanBidding", "*----> start fan real time bidding...,is test mode:" + isTestMode);
        AdSettings.setTestMode(isTestMode);
        // Stays null only when a banner size has no mapping; every other unsupported ad type
        // leaves through the default branch instead.
        FacebookAdBidFormat format = null;
        // ad type values: 1 native, 2 banner, 3 interstitial, 5 video, 10 native banner
        switch (network.getAdt()) {
            case 2:
                format = toBannerFormat(bannerSize);
                break;
            case 3:
                format = FacebookAdBidFormat.INTERSTITIAL;
                break;
            case 5:
                format = FacebookAdBidFormat.REWARDED_VIDEO;
                break;
            case 1:
                format = FacebookAdBidFormat.NATIVE;
                break;
            case 10:
                format = FacebookAdBidFormat.NATIVE_BANNER;
                break;
            default:
                // An unsupported ad type, e.g. 4, is reported at once: the price is reset to 0 and
                // failure is signalled on the calling thread, with no bid sent.
                network.setPrice(0.0);
                if (mQueryPriceListener != null) {
                    mQueryPriceListener.onQueryPriceFailed();
                }
                return;
        }

        AdLogUtil.Log().d("FanBidding", "fbtoken is : " + ComConstants.fbBidToken);
        // The token comes from ComConstants.fbBidToken, which ExistsCheck.init fills in a
        // WorkThread task; if that task has not run yet, this reads whatever value the field held
        // before.
        final BidderWithNotifier bidderWithNotifier = new FacebookBidder.Builder(
                network.getApplicationId(),
                network.getCodeSeatId(),
                format,
                ComConstants.fbBidToken
        ).setTestMode(isTestMode)
                .buildWithNotifier();

        // The start time is used only to log how long a failed request took.
        final long startTime = System.currentTimeMillis();
        trackingBiddingStart();
        bidderWithNotifier.retrieveBidWithNotificationCompleted(new BidResponseCallback() {
            @Override
            public void handleBidResponse(BidWithNotification bidWithNotification) {
                // A null bid returns here without any listener call, so the caller hears of
                // neither success nor failure.
                if (bidWithNotification == null || network == null) {
                    return;
                }
                double cpm = bidWithNotification.getPrice();
                trackingBiddingSuccess(cpm);
                network.setPrice(cpm);
                // The wrapper lets the auction later send a win or loss notice for this exact bid
                // and judge the bid's age.
                network.setBidInfo(new BidWithNotify(bidWithNotification));
                AdLogUtil.Log().d("FanBidding", "*----> fan bidding success ---," + "price is:" + cpm + ",id:" + network.getCodeSeatId());
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        if (null != mQueryPriceListener) {
                            // The listener takes a list, but this bidder always reports the single
                            // network it was given.
                            List<Network> list = new ArrayList<>();
                            list.add(network);
                            mQueryPriceListener.onQueryPriceSuccess(list);
                        }
                    }
                });
            }

            @Override
            public void handleBidResponseFailure(String errorMessage) {
                final long useTime = System.currentTimeMillis() - startTime;
                AdLogUtil.Log().d("FanBidding", "*----> bidding request fail --- :" + errorMessage + ",time use:" + useTime);
                if (network == null) {
                    return;
                }
                // -1 is passed as the error code because the failure callback supplies only a
                // message.
                trackingBiddingFailed(-1, errorMessage);
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        if (null != mQueryPriceListener) {
                            mQueryPriceListener.onQueryPriceFailed();
                        }
                    }
                });
            }
        });
    }


    /**
     * Maps BannerSize constants to Bidding Kit banner heights, with 320x100 and 320x90 both mapped
     * to height 90. For example, setBannerSize(SIZE_320x100) followed by ad type 2 gives
     * BANNER_HEIGHT_90; any other size returns null.
     */
    private FacebookAdBidFormat toBannerFormat(int bannerSize) {
        switch (bannerSize) {
            case BannerSize.SIZE_320x50:
                return FacebookAdBidFormat.BANNER_HEIGHT_50;
            case BannerSize.SIZE_320x250:
                return FacebookAdBidFormat.BANNER_HEIGHT_250;
            case BannerSize.SIZE_320x100:
            case BannerSize.SIZE_320x90:
                return FacebookAdBidFormat.BANNER_HEIGHT_90;
            default:
                return null;
        }
    }

    @Override
    public void destroy() {
        // Only the listener is cleared, so a request already in flight still updates its Network
        // but reaches no listener.
        mQueryPriceListener = null;
    }

    /**
     * Adapts a Bidding Kit BidWithNotification to IBidWithNotify. It adds thread handling for
     * notices, a win flag that stops later loss notices, and a creation time used for expiry.
     */
    private static class BidWithNotify implements IBidWithNotify {
        private final BidWithNotification bidWithNotification;
        private boolean winNotified = false;
        private long createdTime;

        BidWithNotify(BidWithNotification bidWithNotification) {
            this.bidWithNotification = bidWithNotification;
            createdTime = System.currentTimeMillis();
        }

        @Override
        public void notifyWin() {
            AdLogUtil.Log().d("FanBidding", "notify fan bidding win");
            // On the main looper the notice is posted to WorkThread rather than sent inline; on
            // any other thread it is sent directly.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                WorkThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (bidWithNotification != null) {
                            bidWithNotification.notifyWin();
                        }
                        // On this path winNotified is set inside the posted task, so it becomes
                        // true once that task has run, not when notifyWin returns.
                        winNotified = true;
                    }
                });
            } else if (bidWithNotification != null) {
                bidWithNotification.notifyWin();
                winNotified = true;
            }
        }

        @Override
        public void notifyLoss() {
            // Once a win has been recorded, a later loss call sends nothing.
            if (winNotified) {
                return;
            }
            AdLogUtil.Log().d("FanBidding", "notify fan bidding failed");
            if (Looper.myLooper() == Looper.getMainLooper()) {
                WorkThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (bidWithNotification != null) {
                            bidWithNotification.notifyLoss();
                        }
                    }
                });
            } else if (bidWithNotification != null) {
                bidWithNotification.notifyLoss();
            }
        }

        @Override
        public String getPayload() {
            if (bidWithNotification != null) {
                return bidWithNotification.getPayload();
            }
            return null;
        }

        @Override
        public boolean isExpired() {
            // Age is compared as an absolute difference, so a clock set backwards also counts
            // toward expiry. For example, a bid created at 1000 ms and checked at 1000 +
            // BID_PRICE_CACHE_TIME + 1 ms is expired, while at exactly the cache time it is not.
            return Math.abs(System.currentTimeMillis() - createdTime) > ComConstants.BID_PRICE_CACHE_TIME;
        }
    }
}
