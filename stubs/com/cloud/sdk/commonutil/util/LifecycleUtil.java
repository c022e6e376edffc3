// Stand-in for the outside com.cloud.sdk.commonutil library (used by the mediation's network adapters): the activity last resumed in the app's process.
package com.cloud.sdk.commonutil.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class LifecycleUtil {
    private static WeakReference<Activity> mainActivity = new WeakReference<>(null);
    private static Application tracked;

    /** The last resumed (or created) activity, null before one. */
    public static synchronized Activity getMainActivity() {
        return mainActivity.get();
    }

    private static synchronized void setMainActivity(Activity activity) {
        mainActivity = new WeakReference<>(activity);
    }

    /** Tracks the app's activities from its start: the core library's CoreUtil.init calls this. */
    public static synchronized void track(Context context) {
        if (!(context instanceof Application) || context == tracked) {
            return;
        }
        tracked = (Application) context;
        tracked.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) {
                setMainActivity(activity);
            }

            public void onActivityCreated(Activity activity, Bundle state) {
                setMainActivity(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
                if (getMainActivity() == activity) {
                    setMainActivity(null);
                }
            }
        });
    }
}
