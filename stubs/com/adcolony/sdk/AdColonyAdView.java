// Stand-in for the AdColony SDK (com.adcolony.sdk): plain test ads, no network.
package com.adcolony.sdk;

import com.zenvedor.screwlogic.host.ads.TestAd;

import android.content.Context;
import android.widget.TextView;

/** A plain solid "Test ad" view: shown once on screen; a tap gives the click. */
public class AdColonyAdView extends TextView {
    private AdColonyAdViewListener listener;

    AdColonyAdView(Context context, AdColonyAdViewListener listener) {
        super(context);
        this.listener = listener;
        TestAd.style(this);
        setOnClickListener(v -> {
            if (this.listener != null) this.listener.onClicked(this);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) listener.onShow(this);
    }

    public void destroy() {
        listener = null;
    }
}
