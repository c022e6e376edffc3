// Stand-in for the AdColony SDK (com.adcolony.sdk): plain test ads, no network.
package com.adcolony.sdk;

public class AdColonyZone {
    private final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }

    /** 0: an interstitial zone. */
    public int getZoneType() {
        return 0;
    }

    public String getRewardName() {
        return "";
    }

    @Override
    public String toString() {
        return "AdColonyZone " + zoneId;
    }
}
