package com.tornetra.common.bean;

import com.tornetra.common.interfacz.IBidWithNotify;

/**
 * One network configured for a code seat, as the cloud control config gives it: the network's
 * source, its application id and code seat id, its price and the ad's time to live (seconds).
 */
public class Network {
    private int source;
    private String applicationId;
    private String codeSeatId;
    private double price;
    private int adt;
    private int ttl;
    private transient IBidWithNotify bidInfo;

    public int getSource() {
        return source;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getCodeSeatId() {
        return codeSeatId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /** Ad type: 1 native, 2 banner, 3 interstitial, 5 video, 10 native banner. */
    public int getAdt() {
        return adt;
    }

    public void setAdt(int adt) {
        this.adt = adt;
    }

    public int getTtl() {
        return ttl;
    }

    public IBidWithNotify getBidInfo() {
        return bidInfo;
    }

    public void setBidInfo(IBidWithNotify bidInfo) {
        this.bidInfo = bidInfo;
    }
}
