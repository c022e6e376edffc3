/*
 * Relays the float ball's show, dismiss and click events to the manager's floatBallClickListener
 * when one is set. A click also hides the ball, stores its state on the manager and opens the
 * subview.
 */
package com.transsion.gamead.floatball;

import android.content.Context;

class BallClickListener implements FloatBallView.OnFloatBallClickListener {
    final FloatBallManager manager;
    final FloatBallView view;

    BallClickListener(FloatBallManager manager, FloatBallView view) {
        this.manager = manager;
        this.view = view;
    }

    @Override
    public void onShow() {
        if (manager.floatBallClickListener != null) {
            manager.floatBallClickListener.onShow();
        }
    }

    @Override
    public void onDismiss() {
        if (manager.floatBallClickListener != null) {
            manager.floatBallClickListener.onDismiss();
        }
    }

    @Override
    public void onClick(Context current) {
        if (manager.floatBallClickListener != null) {
            // The listener receives the ball view's own context, whereas showSubview uses the
            // context passed to this method.
            manager.floatBallClickListener.onClick(view.getContext());
        }
        BallState state = view.dismiss();
        FloatBallManager.setBallState(manager, state);
        manager.showSubview(current);
    }

}
