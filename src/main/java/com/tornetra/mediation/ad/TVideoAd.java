/*
 * Wraps an AdSeat whose Maker asks each network's summary for a video; hasAd reads seat.best() and
 * checks isLoaded, while show calls seat.take() and shows the ad in the given activity, or does
 * nothing when none is returned.
 */
package com.tornetra.mediation.ad;

import android.app.Activity;
import android.content.Context;

import com.tornetra.common.base.BaseAd;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.interfacz.IBaseAdSummary;

public class TVideoAd {
    private final AdSeat seat;

    public TVideoAd(Context context, String codeSeatId) {
        seat = new AdSeat(context, codeSeatId, 5, new AdSeat.Maker() {
            @Override
            public BaseAd make(IBaseAdSummary summary, Context context, Network network) {
                return summary.getVideo(context, network);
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
        // The cast holds because the Maker only makes videos through getVideo.
        return ad != null && ((BaseVideo) ad).isLoaded();
    }

    public void show(Activity activity) {
        BaseAd ad = seat.take();
        if (ad != null) {
            ((BaseVideo) ad).show(activity);
        }
    }

    public void destroy() {
        seat.destroy();
    }
}
