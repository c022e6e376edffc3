/*
 * Lets callers register for activity-start notices and mark an activity, identified by package and
 * key, as ended.
 */
package com.transsion.gamead.policy.activity;

public interface CPActivityInterface {
    interface StartActivityInterface {
        void startActivity(String pkg, int key, String startTime);
    }

    void listenerActivityStart(StartActivityInterface singleActivityCallback);

    void endActivity(String pkg, int key);
}
