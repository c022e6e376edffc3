/*
 * A plain FrameLayout that TSplashAd.showAd adds the splash ad's view into.
 */
package com.tornetra.mediation.ad;

import android.content.Context;
import android.widget.FrameLayout;

public class TSplashView extends FrameLayout {

    public TSplashView(Context context) {
        super(context);
    }
}
