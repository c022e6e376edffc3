package com.tornetra.mediation.ad;

import android.app.Activity;
import android.content.Context;

import com.tornetra.common.bean.TAdRequestBody;

public class TVideoAd {
    private final AdSeat seat = new AdSeat();
    private final String codeSeatId;

    public TVideoAd(Context context, String codeSeatId) {
        this.codeSeatId = codeSeatId;
    }

    public void setRequestBody(TAdRequestBody requestBody) {
        seat.requestBody = requestBody;
    }

    public void loadAd() {
        seat.load();
    }

    public boolean hasAd() {
        return false;
    }

    // Nothing is ever loaded without a network adapter, so there is nothing to show.
    public void show(Activity activity) {
    }

    public void destroy() {
        seat.requestBody = null;
    }
}
