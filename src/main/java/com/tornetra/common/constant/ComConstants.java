package com.tornetra.common.constant;

public class ComConstants {
    /** When set, the adapters' factories swap in mock_util test ads (absent here). */
    public static boolean AUTOMATIC_TEST_STATUS = false;
    /** Lite build: bitmaps are recycled as soon as they are released. */
    public static boolean LITE = false;
    /** Facebook bidder token. */
    public static String fbBidToken = "";
    /** How long a bid price stays valid, ms. */
    public static final long BID_PRICE_CACHE_TIME = 30 * 60 * 1000L;
}
