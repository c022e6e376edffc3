// Stand-in for the outside com.cloud.sdk.commonutil library (used by the mediation's network adapters): one background thread for small jobs.
package com.cloud.sdk.commonutil.util;

import android.os.Handler;
import android.os.HandlerThread;

public final class WorkThread {
    private static WorkThread instance;
    private final Handler handler;

    private WorkThread() {
        HandlerThread thread = new HandlerThread("commonutil-work");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized WorkThread getInstance() {
        if (instance == null) {
            instance = new WorkThread();
        }
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
