// Stand-in for Facebook biddingkit (com.facebook.biddingkit): a plain test bid, no network.
package com.facebook.biddingkit.gen;

public enum FacebookAdBidFormat {
    BANNER_HEIGHT_50, BANNER_HEIGHT_90, BANNER_HEIGHT_250, INTERSTITIAL, REWARDED_VIDEO, NATIVE, NATIVE_BANNER
}
