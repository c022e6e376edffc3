/*
 * Builds its AdSeat on the first loadAd, with a Maker that asks each network's summary for a
 * banner of the current adSize, and then adds the view of the banner the seat's loaded callback
 * hands it. The code seat id is read only when the seat is built, so set it before the first
 * loadAd.
 */
package com.tornetra.mediation.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tornetra.common.base.BaseAd;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.interfacz.IBaseAdSummary;

/**
 * Shows the best-priced banner of each load in place of the last one.
 */
public class TBannerView extends FrameLayout {
    private AdSeat seat;
    private String codeSeatId;
    private int adSize;
    private TAdRequestBody requestBody;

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
        this.requestBody = requestBody;
        // Before the first loadAd there is no seat; the body is kept and copied in when the seat
        // is built.
        if (seat != null) {
            seat.requestBody = requestBody;
        }
    }

    public void loadAd() {
        if (seat == null) {
            seat = new AdSeat(getContext(), codeSeatId, 2, new AdSeat.Maker() {
                @Override
                public BaseAd make(IBaseAdSummary summary, Context context, Network network) {
                    return summary.getBanner(context, network, adSize);
                }
            }) {
                @Override
                void loaded(BaseAd best) {
                    View view = ((BaseBanner<?>) best).show();
                    if (view != null) {
                        // addView throws if the view still has a parent, so a view left over from
                        // an earlier show is detached first.
                        if (view.getParent() instanceof ViewGroup) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        addView(view);
                    }
                }
            };
            seat.requestBody = requestBody;
            seat.bannerSize = adSize;
        }
        // Clears the previous banner before each load, so the view stays empty until loaded adds
        // the new one.
        removeAllViews();
        seat.load();
    }

    public void destroy() {
        requestBody = null;
        if (seat != null) {
            seat.destroy();
        }
    }
}
