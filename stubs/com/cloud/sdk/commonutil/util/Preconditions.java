// Stand-in for the outside com.cloud.sdk.commonutil library (used by the mediation's network adapters): run on the main thread, null check.
package com.cloud.sdk.commonutil.util;

import android.os.Handler;
import android.os.Looper;

public final class Preconditions {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onRun();
    }

    /** Runs the callback now when on the main thread, else posts it there. */
    public static void runOnMainThread(final Callback callback) {
        if (callback == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onRun();
        } else {
            MAIN.post(callback::onRun);
        }
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
