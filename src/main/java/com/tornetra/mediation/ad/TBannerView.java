package com.tornetra.mediation.ad;

import android.content.Context;
import android.widget.FrameLayout;

import com.tornetra.common.bean.TAdRequestBody;

public class TBannerView extends FrameLayout {
    private final AdSeat seat = new AdSeat();
    private String codeSeatId;
    private int adSize;

    public TBannerView(Context context) {
        super(context);
    }

    public void setAdSize(int adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String codeSeatId) {
        this.codeSeatId = codeSeatId;
    }

    public void setRequestBody(TAdRequestBody requestBody) {
        seat.requestBody = requestBody;
    }

    public void loadAd() {
        seat.load();
    }

    public void destroy() {
        seat.requestBody = null;
    }
}
