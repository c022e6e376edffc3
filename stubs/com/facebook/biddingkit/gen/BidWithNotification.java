// Stand-in for Facebook biddingkit (com.facebook.biddingkit): a plain test bid, no network.
package com.facebook.biddingkit.gen;

public class BidWithNotification {
    private final double price;
    private final String payload;

    public BidWithNotification(double price, String payload) {
        this.price = price;
        this.payload = payload;
    }

    public double getPrice() {
        return price;
    }

    public String getPayload() {
        return payload;
    }

    public void notifyWin() {
    }

    public void notifyLoss() {
    }
}
