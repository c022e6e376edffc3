/*
 * When a property animation on the ball finishes, the ball view is moved to state 3. Start and
 * cancel are ignored, so a cancelled animation leaves the state unchanged.
 */
package com.transsion.gamead.floatball;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

class FloatBallAnimatorListener implements ViewPropertyAnimatorListener {
    final FloatBallView view;

    FloatBallAnimatorListener(FloatBallView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(View v) {

    }

    @Override
    public void onAnimationEnd(View v) {
        view.setState(3);
    }

    @Override
    public void onAnimationCancel(View v) {

    }
}
