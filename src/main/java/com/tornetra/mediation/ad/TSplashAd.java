package com.tornetra.mediation.ad;

import android.content.Context;

import com.tornetra.common.bean.TAdRequestBody;

public class TSplashAd {
    private final AdSeat seat = new AdSeat();
    private final String codeSeatId;

    public TSplashAd(Context context, String codeSeatId) {
        this.codeSeatId = codeSeatId;
    }

    public void setRequestBody(TAdRequestBody requestBody) {
        seat.requestBody = requestBody;
    }

    public void loadAd() {
        seat.load();
    }

    // Nothing is ever loaded without a network adapter, so there is nothing to show.
    public void showAd(TSplashView splashView) {
    }
}
