/*
 * Carries one bidding result: the price with its currency, the code seat and ad creative it
 * belongs to, and the token that identifies the bid. It is a plain mutable holder with a getter
 * and setter for every field and no checks, so any value, including null, can be set.
 */
package com.cloud.hisavana.sdk.data.bean.response;

/**
 * 竞价结果
 */
public class BidInfo {
    private double price;
    private String codeSeatId;
    private long adCreativeId;
    private String biddingToken;
    private com.cloud.tornetra.sdk.common.constant.Constants.CURRENCY currency;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCodeSeatId() {
        return codeSeatId;
    }

    public void setCodeSeatId(String codeSeatId) {
        this.codeSeatId = codeSeatId;
    }

    public long getAdCreativeId() {
        return adCreativeId;
    }

    public void setAdCreativeId(long adCreativeId) {
        this.adCreativeId = adCreativeId;
    }

    public String getBiddingToken() {
        return biddingToken;
    }

    public void setBiddingToken(String biddingToken) {
        this.biddingToken = biddingToken;
    }

    public com.cloud.tornetra.sdk.common.constant.Constants.CURRENCY getCurrency() {
        return currency;
    }

    public void setCurrency(com.cloud.tornetra.sdk.common.constant.Constants.CURRENCY currency) {
        this.currency = currency;
    }
}
