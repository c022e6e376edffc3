package com.tornetra.common.manager;

import com.tornetra.common.base.BaseAd;

import java.util.HashMap;

/**
 * Ads a bidder made while bidding, by the network's code seat id, until the core takes or drops them.
 */
public class BidExecutorCacheManager {
    private static final BidExecutorCacheManager INSTANCE = new BidExecutorCacheManager();
    private final HashMap<String, BaseAd> ads = new HashMap<>();

    public static BidExecutorCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void saveBidData(String codeSeatId, BaseAd ad) {
        ads.put(codeSeatId, ad);
    }

    public synchronized BaseAd removeData(String codeSeatId) {
        return ads.remove(codeSeatId);
    }
}
