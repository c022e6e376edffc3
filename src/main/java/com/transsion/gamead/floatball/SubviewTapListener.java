package com.transsion.gamead.floatball;

import android.view.View;

/**
 * Same action as SubviewClickListener: every click goes to FloatBallSubview.handleClick.
 */
class SubviewTapListener implements View.OnClickListener {
    final FloatBallSubview subview;

    SubviewTapListener(FloatBallSubview subview) {
        this.subview = subview;
    }

    @Override
    public void onClick(View v) {
        FloatBallSubview.handleClick(subview);
    }
}
