/*
 * Tracks the most recently started or resumed activity by writing it into a one-element array that
 * the constructor's caller also holds, so the caller reads the current activity through its own
 * reference.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the resumed activity in holder[0] for the app-open ad, and clears it when that activity
 * goes away.
 */
class ActivityTrackerCallbacks implements Application.ActivityLifecycleCallbacks {
    final AdManager manager;
    /**
     * Only index 0 is used, so the array must have at least one element.
     */
    final Activity[] holder;

    ActivityTrackerCallbacks(AdManager manager, Activity[] holder) {
        this.manager = manager;
        this.holder = holder;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        holder[0] = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        holder[0] = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Identity check: destroying any other activity leaves the tracked one in place, and pause
        // or stop never clear it.
        if (holder[0] == activity) {
            holder[0] = null;
        }
    }
}
