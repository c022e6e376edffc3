package com.transsion.gamead;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

/**
 * Hears the life-cycle events of activities that are not LifecycleOwners.
 */
public interface ActivityEventListener {
    void onActivityStateChanged(Activity activity, Lifecycle.Event event);
}
