/*
 * A cached bid price with its code seat id and expiry check; the price is a boxed Double.
 */
package com.tornetra.common.interfacz;

public interface ICacheBidPrice {
    public Double getPrice();

    public String getCodeSeatId();

    public boolean isExpired();
}
