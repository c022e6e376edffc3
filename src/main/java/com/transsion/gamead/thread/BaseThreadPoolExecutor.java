/*
 * Base for fixed-size pools that shrink to no threads when idle.
 */
package com.transsion.gamead.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A pool whose threads are BaseThreadPoolExecutor.BaseThread; each task's start time is kept on
 * the thread that runs it.
 */
abstract class BaseThreadPoolExecutor extends ThreadPoolExecutor {

    BaseThreadPoolExecutor(int threads) {
        super(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        // Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait in the
        // queue. Core time-out ends every thread after 30 idle seconds.
        allowCoreThreadTimeOut(true);
    }

    @Override
    protected void beforeExecute(Thread thread, Runnable task) {
        super.beforeExecute(thread, task);
        // Workers made by a factory that isn't a BaseThread one get no start time.
        if (thread instanceof BaseThread) {
            ((BaseThread) thread).startTime = System.currentTimeMillis();
        }
    }

    public static class BaseThread extends Thread {
        private long startTime;
        public BaseThread(Runnable runnable, String threadName) {
            super(runnable, threadName);
        }
    }
}
