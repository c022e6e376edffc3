/*
 * Closes the owning float ad when its close view is tapped, logging first and passing true to
 * closeFloatAd.
 */
package com.transsion.gamead.impl.floatad;

import android.view.View;

import com.transsion.gamead.proguard.Logger;

class FloatAdCloseListener implements View.OnClickListener {

    final FloatAd outer;

    FloatAdCloseListener(FloatAd ad) {
        this.outer = ad;
    }

    @Override
    public void onClick(View v) {
        Logger.logDebug("GAD_Native", "Close float ad by clicked.");
        outer.closeFloatAd(true);
    }

}
