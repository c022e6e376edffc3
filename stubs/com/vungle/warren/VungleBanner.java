// Stand-in for the Vungle SDK 6.x (com.vungle.warren): plain test ads, no network.
package com.vungle.warren;

import com.zenvedor.screwlogic.host.ads.TestAd;

import android.content.Context;
import android.widget.TextView;

/** A plain solid "Test ad" view; a tap gives the click. */
public class VungleBanner extends TextView {
    VungleBanner(Context context, String placementId, PlayAdCallback callback) {
        super(context);
        TestAd.style(this);
        setOnClickListener(v -> {
            if (callback != null) callback.onAdClick(placementId);
        });
    }

    public void destroyAd() {
        setOnClickListener(null);
    }
}
