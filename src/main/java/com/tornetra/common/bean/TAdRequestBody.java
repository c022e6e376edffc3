/*
 * Carries the listener that a mediation ad reports to. It is built through AdRequestBodyBuild,
 * whose build takes the listener set so far, and setAdListener can replace that listener later.
 */
package com.tornetra.common.bean;

import com.tornetra.common.interfacz.TAdListener;

public class TAdRequestBody {
    private TAdListener adListener;

    /**
     * Private, so instances come only from the builder.
     */
    private TAdRequestBody(AdRequestBodyBuild build) {
        this.adListener = build.adListener;
    }

    public TAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(TAdListener listener) {
        this.adListener = listener;
    }

    public static class AdRequestBodyBuild {
        private TAdListener adListener;

        public AdRequestBodyBuild setAdListener(TAdListener listener) {
            this.adListener = listener;
            return this;
        }

        public TAdRequestBody build() {
            return new TAdRequestBody(this);
        }
    }
}
