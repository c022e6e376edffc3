/*
 * Runs background jobs on a pool that keeps no idle core threads and has no practical thread
 * limit.
 */
package com.transsion.game.analytics;

import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class GatewayExecutor {

    private static final int corePoolSize = 0;
    private static final int maxPoolSize = Integer.MAX_VALUE;

    private static int threadCount = 0;

    /**
     * A SynchronousQueue holds no tasks, so with a core size of 0 and a maximum of
     * Integer.MAX_VALUE each submit hands off to an idle thread or starts a new one; idle threads
     * end after 60 seconds.
     */
    private static final SynchronousQueue<Runnable> workQueue = new SynchronousQueue<>();
    private static final ThreadPoolExecutor pool =
            new ThreadPoolExecutor(
                    corePoolSize,
                    maxPoolSize,
                    60L,
                    TimeUnit.SECONDS,
                    workQueue,
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r);
                            // Threads are named GateWay-0, GateWay-1 and so on.
                            thread.setName("GateWay-" + threadCount++);
                            return thread;
                        }
                    });

    static Future<?> execute(Runnable runnable) {
        // The returned Future reports when the job is done; GameAnalytics waits on it for the app
        // key.
        return pool.submit(runnable);
    }

}
