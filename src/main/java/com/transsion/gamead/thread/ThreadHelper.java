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
     * Runs the runnable on the I/O pool.
     *
     * @param runnable runnable
     */
    public static void postOnMIO(Runnable runnable) {
        MainHandlerHolder.ioExecutor.execute(runnable);
    }

    private static class MainHandlerHolder {
        private static final Handler mainHandler = new Handler(Looper.getMainLooper());

        private static final IOThreadPoolExecutor ioExecutor = new IOThreadPoolExecutor();

        static {
            // starts the shared background HandlerThread
            new HandlerThreadHolder();
        }
    }
}
