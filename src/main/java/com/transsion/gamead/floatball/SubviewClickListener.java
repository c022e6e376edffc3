/*
 * Binds one click listener to one FloatBallSubview and passes that instance to the static handler
 * on each click; the clicked view itself is not used.
 */
package com.transsion.gamead.floatball;

import android.view.View;

/**
 * Every click goes to FloatBallSubview.handleClick.
 */
class SubviewClickListener implements View.OnClickListener {
    final FloatBallSubview subview;

    SubviewClickListener(FloatBallSubview subview) {
        this.subview = subview;
    }

    @Override
    public void onClick(View v) {
        FloatBallSubview.handleClick(subview);
    }
}
