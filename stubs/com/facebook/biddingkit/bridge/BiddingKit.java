// Stand-in for Facebook biddingkit (com.facebook.biddingkit): a plain test bid, no network.
package com.facebook.biddingkit.bridge;

import android.content.Context;

public class BiddingKit {
    public static void init(Context context, String config) {
    }

    public static void setDebugBuild(boolean debug) {
    }
}
