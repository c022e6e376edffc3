/*
 * Handles a touch stream in raw screen coordinates. The down point goes into the manager's downX
 * and downY, and the ball's start position is kept here. The trash bin exists in
 * manager.trashBinView only between the first drag move and the release.
 */
package com.transsion.gamead.floatball;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the ball. While it is dragged the trash bin shows and turns red when the ball is over it;
 * a drop there deletes the ball, a drop elsewhere docks it at a side. A touch without a drag is
 * a click.
 */
class BallTouchListener implements View.OnTouchListener {
    final FloatBallManager manager;
    private float[] start;
    private boolean dragging;

    BallTouchListener(FloatBallManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FloatBallView ball = (FloatBallView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are needed because the ball's window moves under the finger,
                // which would shift view-relative ones.
                manager.downX = event.getRawX();
                manager.downY = event.getRawY();
                start = ball.getPosition();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Moves below the drag threshold are consumed without moving the ball.
                    if (!FloatBallManager.isDragged(manager, manager.downX, manager.downY, event)) {
                        return true;
                    }
                    dragging = true;
                    ball.setState(2);
                    manager.trashBinView = new TrashBinView(FloatBallManager.findBaseContext(ball.getContext()));
                    manager.trashBinView.show();
                }
                // Example: a start of (100, 300), a down point of (120, 320) and the finger at
                // (150, 400) put the ball at (130, 380).
                ball.moveTo(start[0] + event.getRawX() - manager.downX, start[1] + event.getRawY() - manager.downY);
                manager.trashBinView.setIntersect(FloatBallManager.isOverlapping(manager, ball,
                        FloatBallManager.computeBallBounds(manager, ball.getContext())));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    // A cancel without a drag is neither a click nor a drop.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        v.performClick();
                    }
                    return true;
                }
                dragging = false;
                // Read before dismiss, since the bin is dropped right after.
                boolean delete = manager.trashBinView.getIntersect();
                manager.trashBinView.dismiss();
                manager.trashBinView = null;
                if (delete) {
                    FloatBallManager.hideBall(manager);
                } else {
                    ball.dock();
                }
                return true;
            default:
                return false;
        }
    }
}
