/*
 * Runs every task handed to executeInBackground on one shared worker thread, one at a time, in the
 * order the tasks were submitted.
 */
package com.transsion.push.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The push SDK's background thread.
 */
public final class ThreadManager {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void executeInBackground(Runnable runnable) {
        executor.execute(runnable);
    }
}
