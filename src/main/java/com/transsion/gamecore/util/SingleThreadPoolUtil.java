/*
 * Runs tasks one at a time, in the order they arrive, on one shared background thread, so a long
 * task delays every task queued behind it.
 */
package com.transsion.gamecore.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SingleThreadPoolUtil {

    static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable command) {
        executor.execute(command);
    }

    /**
     * The returned Future gives the result or the thrown exception.
     */
    public static Future<?> submit(Callable<?> command) {
        return executor.submit(command);
    }

    public static Future<?> submit(Runnable command) {
        return executor.submit(command);
    }
}
