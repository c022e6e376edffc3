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

    /**
     * Posts the runnable to the shared background HandlerThread.
     *
     * @param runnable runnable
     */
    public static void postOnMIO(Runnable runnable) {
        MainHandlerHolder.ioHolder.handler.post(runnable);
    }

    private static class MainHandlerHolder {
        private static final Handler mainHandler = new Handler(Looper.getMainLooper());

        // the shared background HandlerThread
        private static final HandlerThreadHolder ioHolder = new HandlerThreadHolder();
    }
}
