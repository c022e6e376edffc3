// Stand-in for the InMobi SDK (com.inmobi.ads, com.inmobi.sdk): plain test ads, no network.
package com.inmobi.ads;

public class AdMetaInfo {
    /** Every test ad bids the same. */
    public double getBid() {
        return 0.05;
    }
}
