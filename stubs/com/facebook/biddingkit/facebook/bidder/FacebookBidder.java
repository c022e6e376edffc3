// Stand-in for Facebook biddingkit (com.facebook.biddingkit): a plain test bid, no network.
package com.facebook.biddingkit.facebook.bidder;

import com.facebook.biddingkit.bidders.BidderWithNotifier;
import com.facebook.biddingkit.gen.BidWithNotification;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;

/** Bids a fixed test price of 1.5 on a worker thread; no bid without a placement id, format or bidder token. */
public class FacebookBidder {
    public static final double TEST_PRICE = 1.5;

    public static class Builder {
        private final String placementId;
        private final FacebookAdBidFormat format;
        private final String bidToken;

        public Builder(String appId, String placementId, FacebookAdBidFormat format, String bidToken) {
            this.placementId = placementId;
            this.format = format;
            this.bidToken = bidToken;
        }

        public Builder setTestMode(boolean testMode) {
            return this;
        }

        public BidderWithNotifier buildWithNotifier() {
            return callback -> new Thread(() -> {
                if (placementId == null || placementId.isEmpty() || format == null || bidToken == null) {
                    callback.handleBidResponseFailure("no bid");
                } else {
                    callback.handleBidResponse(new BidWithNotification(TEST_PRICE, "test-bid:" + placementId));
                }
            }).start();
        }
    }
}
