/*
 * Bridges Application activity callbacks to one ActivityEventListener. Once the adapter is
 * registered on the Application, each create, start, resume, pause, stop and destroy of any
 * activity reaches the listener, together with the activity and the matching Lifecycle.Event. This
 * lets plain activities be handled like LifecycleOwners.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

/**
 * Turns the application's activity callbacks into Lifecycle events for an ActivityEventListener.
 */
class ActivityCallbackAdapter implements Application.ActivityLifecycleCallbacks {
    /**
     * Receives every forwarded event; it is set once and never replaced.
     */
    private final ActivityEventListener listener;

    ActivityCallbackAdapter(ActivityEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        listener.onActivityStateChanged(activity, Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        listener.onActivityStateChanged(activity, Lifecycle.Event.ON_START);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        listener.onActivityStateChanged(activity, Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        listener.onActivityStateChanged(activity, Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        listener.onActivityStateChanged(activity, Lifecycle.Event.ON_STOP);
    }

    /**
     * Saving instance state has no Lifecycle.Event, so nothing is forwarded here.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        listener.onActivityStateChanged(activity, Lifecycle.Event.ON_DESTROY);
    }
}
