/*
 * Callbacks for the mcc lookup; GameCoreStatTracker implements both with empty bodies.
 */
package com.transsion.gamecore.track;

public interface TrackerMcc {
    void mccStart();

    void mccResult(boolean success, String message);
}
