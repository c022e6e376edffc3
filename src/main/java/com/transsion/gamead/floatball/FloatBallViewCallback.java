/*
 * Installed by FloatBallHelper as the manager's float ball listener, it turns each ball show,
 * dismiss and click into a FloatBall tracking event; the helper argument is ignored.
 */
package com.transsion.gamead.floatball;

import android.content.Context;

import com.transsion.gamead.AdUnitConfig;

class FloatBallViewCallback implements FloatBallView.OnFloatBallClickListener {
    FloatBallViewCallback(FloatBallHelper init) {

    }

    @Override
    public void onShow() {
        AdUnitConfig.trackEvent("FloatBall", "Show", "", "");
    }

    @Override
    public void onDismiss() {
        AdUnitConfig.trackEvent("FloatBall", "Dismiss", "", "");
    }

    @Override
    public void onClick(Context context) {
        AdUnitConfig.trackEvent("FloatBall", "Click", "", "");
    }
}
