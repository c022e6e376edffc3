// Stand-in for the AdMob SDK (com.google.android.gms.ads): plain test ads, no network.
package com.google.android.gms.ads;

import android.content.Context;

public class AdRequest {
    private AdRequest() {
    }

    /** Every ad here is a test ad. */
    public boolean isTestDevice(Context context) {
        return true;
    }

    public static class Builder {
        public Builder setHttpTimeoutMillis(int millis) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
