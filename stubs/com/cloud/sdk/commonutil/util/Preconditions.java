// Stand-in for the outside com.cloud.sdk.commonutil library: main-thread helpers, null check.
package com.cloud.sdk.commonutil.util;

import android.os.Handler;
import android.os.Looper;

public class Preconditions {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onRun();
    }

    /** Runs now when on the main thread, else posts to it. */
    public static void runOnMainThread(final Callback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onRun();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRun();
                }
            });
        }
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void checkIsOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not on the main thread");
        }
    }
}
