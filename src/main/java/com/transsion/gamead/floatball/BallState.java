package com.transsion.gamead.floatball;

/**
 * Snapshot returned by dismiss so the ball can be restored; position is kept as the given array,
 * not copied.
 */
public class BallState {
    public boolean dragging;
    public boolean visible;
    public float[] position;

    public BallState(float[] position, boolean visible) {
        this.position = position;
        this.visible = visible;
    }
}
