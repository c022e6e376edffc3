/*
 * Handles a tap on a float ad: reports the click to the optional event listener, fires the click
 * callback, then opens the ad through FloatAd.openAd.
 */
package com.transsion.gamead.impl.floatad;

import android.view.View;

import com.transsion.gamead.bean.AdInfo;

class FloatAdClickListener implements View.OnClickListener {

    final AdInfo info;
    final FloatAd outer;
    FloatAdClickListener(FloatAd outer, AdInfo ad){
        this.outer = outer;
        info = ad;
    }

    @Override
    public void onClick(View v) {
        if (outer.adEventListener != null) {
            outer.adEventListener.onAdClick(info);
        }
        outer.clickCallback.onClick();

        FloatAd.openAd(outer, info, outer.clickTarget);
    }

}
