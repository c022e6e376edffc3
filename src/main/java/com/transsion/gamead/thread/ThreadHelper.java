package com.transsion.gamead.thread;

import android.os.Handler;
import android.os.Looper;

public class ThreadHelper {
    /**
     * Posts the runnable to the main thread.
     *
     * @param runnable runnable
     */
    public static void post(Runnable runnable) {
        MainHandlerHolder.mainHandler.post(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    private static class MainHandlerHolder {
        private static final Handler mainHandler = new Handler(Looper.getMainLooper());

        static {
            // starts the shared background HandlerThread
            new HandlerThreadHolder();
        }
    }
}
