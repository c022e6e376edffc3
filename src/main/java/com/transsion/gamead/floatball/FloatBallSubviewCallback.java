package com.transsion.gamead.floatball;

import com.transsion.gamead.AdUnitConfig;

/**
 * Reports subview show and dismiss under "FloatBallSubview"; the initializer argument is not kept.
 */
class FloatBallSubviewCallback implements FloatBallSubview.OnSubviewClickListener {
    FloatBallSubviewCallback(FloatBallInitializer init) {

    }

    @Override
    public void onShow() {
        AdUnitConfig.report("FloatBallSubview", "Show", "", "");
    }

    @Override
    public void onDismiss() {
        AdUnitConfig.report("FloatBallSubview", "Dismiss", "", "");
    }
}
