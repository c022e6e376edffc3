/*
 * Marker-side view of the activity manager: it reports whether a start listener is set, marks an
 * activity started and reads its stored state.
 */
package com.transsion.gamead.policy.activity;

public interface CPActivityMarker {
    int listenerState();

    void markStarted(String pkg, int key, String startTime);

    int getState(String pkg, int key);
}
