package com.transsion.gamead.floatball;

/**
 * Snapshot returned by dismiss so the ball can be restored; displayState (the ball's window x, y)
 * is kept as the given array, not copied. deleted marks a ball the user dragged to the trash bin.
 */
public class BallState {
    public boolean dragging;
    public boolean visible;
    public float[] displayState;
    public boolean redPoint;
    public boolean deleted;

    public BallState(float[] displayState, boolean visible) {
        this.displayState = displayState;
        this.visible = visible;
    }
}
