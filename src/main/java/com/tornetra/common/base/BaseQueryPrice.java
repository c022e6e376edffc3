/*
 * Base for a network's bidder. The caller registers a QueryPriceListener, then calls queryPrice
 * for one network, and the subclass answers through mQueryPriceListener. The tracking methods only
 * write debug log lines. destroy drops the listener, so a subclass that answers after it finds the
 * listener null.
 */
package com.tornetra.common.base;

import android.content.Context;

import com.tornetra.common.bean.Network;
import com.tornetra.common.interfacz.QueryPriceListener;
import com.tornetra.common.utils.AdLogUtil;

/**
 * A network's bidder: queryPrice sets the network's price and bid info, then answers
 * onQueryPriceSuccess on the main thread, or onQueryPriceFailed.
 */
public abstract class BaseQueryPrice {
    protected QueryPriceListener mQueryPriceListener;

    public void setQueryPriceListener(QueryPriceListener listener) {
        mQueryPriceListener = listener;
    }

    public abstract void queryPrice(Context context, Network network);

    /**
     * Ignored unless a subclass overrides it.
     */
    public void setBannerSize(int bannerSize) {
    }

    public void destroy() {
        mQueryPriceListener = null;
    }

    protected void trackingBiddingStart() {
        AdLogUtil.Log().d("BaseQueryPrice", "bidding start");
    }

    protected void trackingBiddingSuccess(double price) {
        AdLogUtil.Log().d("BaseQueryPrice", "bidding success, price " + price);
    }

    protected void trackingBiddingFailed(int code, String msg) {
        AdLogUtil.Log().d("BaseQueryPrice", "bidding failed " + code + " " + msg);
    }
}
