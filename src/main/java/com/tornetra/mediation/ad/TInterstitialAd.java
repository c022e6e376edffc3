/*
 * Wraps an AdSeat whose Maker asks each network's summary for an interstitial; loadAd,
 * setRequestBody and destroy pass straight to the seat. hasAd reads seat.best() and checks that it
 * is loaded, while show calls seat.take() and shows the returned ad in the given activity, or does
 * nothing when it is null.
 */
package com.tornetra.mediation.ad;

import android.app.Activity;
import android.content.Context;

import com.tornetra.common.base.BaseAd;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.interfacz.IBaseAdSummary;

public class TInterstitialAd {
    private final AdSeat seat;

    public TInterstitialAd(Context context, String codeSeatId) {
        seat = new AdSeat(context, codeSeatId, 3, new AdSeat.Maker() {
            @Override
            public BaseAd make(IBaseAdSummary summary, Context context, Network network) {
                return summary.getInterstitial(context, network);
            }
        });
    }

    public void setRequestBody(TAdRequestBody requestBody) {
        seat.requestBody = requestBody;
    }

    public void loadAd() {
        seat.load();
    }

    public boolean hasAd() {
        BaseAd ad = seat.best();
        // The cast holds because the Maker only makes interstitials through getInterstitial.
        return ad != null && ((BaseInterstitial) ad).isLoaded();
    }

    public void show(Activity activity) {
        BaseAd ad = seat.take();
        if (ad != null) {
            ((BaseInterstitial) ad).show(activity);
        }
    }

    public void destroy() {
        seat.destroy();
    }
}
