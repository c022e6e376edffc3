/*
 * Reports subview clicks and closes as "Show" and "Dismiss" tracking events under the
 * FloatBallSubview category; the helper passed in is not kept.
 */
package com.transsion.gamead.floatball;

import com.transsion.gamead.AdUnitConfig;

class FloatBallSubviewCallback implements FloatBallSubview.OnSubviewClickListener {
    FloatBallSubviewCallback(FloatBallHelper init) {

    }

    @Override
    public void onSubviewClick() {
        AdUnitConfig.trackEvent("FloatBallSubview", "Show", "", "");
    }

    @Override
    public void onSubviewClose() {
        AdUnitConfig.trackEvent("FloatBallSubview", "Dismiss", "", "");
    }
}
