/*
 * Wraps an AdSeat whose Maker asks each network's summary for a splash ad; loadAd and
 * setRequestBody pass straight to the seat, and showAd takes the ad with seat.take().
 */
package com.tornetra.mediation.ad;

import android.content.Context;
import android.view.View;

import com.tornetra.common.base.BaseAd;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.interfacz.IBaseAdSummary;

public class TSplashAd {
    private final AdSeat seat;

    public TSplashAd(Context context, String codeSeatId) {
        seat = new AdSeat(context, codeSeatId, 4, new AdSeat.Maker() {
            @Override
            public BaseAd make(IBaseAdSummary summary, Context context, Network network) {
                return summary.getSplash(context, network);
            }
        });
    }

    public void setRequestBody(TAdRequestBody requestBody) {
        seat.requestBody = requestBody;
    }

    public void loadAd() {
        seat.load();
    }

    /** Shows the best-priced splash, its view (if it has one) in splashView. */
    public void showAd(TSplashView splashView) {
        BaseAd ad = seat.take();
        if (ad != null) {
            View view = ((BaseSplash) ad).show();
            // The view is attached only when there is a target and it has no parent yet; in any
            // other case the splash's show still runs but its view is not added.
            if (view != null && splashView != null && view.getParent() == null) {
                splashView.addView(view);
            }
        }
    }
}
