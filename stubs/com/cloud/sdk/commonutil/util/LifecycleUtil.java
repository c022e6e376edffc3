// Stand-in for the outside com.cloud.sdk.commonutil library (used by the mediation's network adapters): the activity last resumed in the app's process.
package com.cloud.sdk.commonutil.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.transsion.core.CoreUtil;

import java.lang.ref.WeakReference;

public final class LifecycleUtil {
    private static WeakReference<Activity> mainActivity = new WeakReference<>(null);
    private static boolean registered;

    /** The last resumed activity, null before one (callbacks are registered on the first call). */
    public static synchronized Activity getMainActivity() {
        if (!registered && CoreUtil.getContext() instanceof Application) {
            registered = true;
            ((Application) CoreUtil.getContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityResumed(Activity activity) {
                    mainActivity = new WeakReference<>(activity);
                }

                public void onActivityCreated(Activity activity, Bundle state) {
                    mainActivity = new WeakReference<>(activity);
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
                    if (mainActivity.get() == activity) {
                        mainActivity = new WeakReference<>(null);
                    }
                }
            });
        }
        return mainActivity.get();
    }
}
