/*
 * Keeps a weak reference to the activity currently in the foreground by registering lifecycle
 * callbacks on the application held by AdInitializer. A resumed activity is stored and triggers
 * the no-network check and the resume actions, except activities whose class name starts with
 * com.google or the splash activity, which clear the reference instead. Pausing any activity
 * clears it, so it is null between a pause and the next eligible resume.
 */
package com.transsion.gamead.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cloud.hisavana.sdk.common.activity.HisavanaSplashActivity;
import com.transsion.gamead.AdInitializer;

import java.lang.ref.WeakReference;

public class ActivityTracker {
    /**
     * Null when no eligible activity is resumed; readers must also handle a referent that has
     * already been cleared.
     */
    public static WeakReference<Activity> currentActivity;

    private static boolean splashAvailable;

    public static void registerCallbacks() {
        // The splash class is probed by name, so the instanceof check in onActivityResumed runs
        // only when that class can be loaded.
        try {
            Class.forName("com.cloud.hisavana.sdk.common.activity.HisavanaSplashActivity");
            splashAvailable = true;
        } catch (ClassNotFoundException ignore) {
            splashAvailable = false;
        }

        AdInitializer.get().application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity.getClass().getName().startsWith("com.google")) {
                    currentActivity = null;
                } else if (splashAvailable && activity instanceof HisavanaSplashActivity) {
                    currentActivity = null;
                } else {
                    ActivityTracker.currentActivity = new WeakReference<>(activity);
                    NoNetDialog.showIfNoNetwork();
                    ResumeActions.onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                currentActivity = null;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
