/*
 * Worker thread type whose task start times BaseThreadPoolExecutor stamps.
 */
package com.transsion.gamead.thread;

class ComputationThread extends BaseThreadPoolExecutor.BaseThread {
    public ComputationThread(Runnable runnable, String threadName) {
        super(runnable, threadName);
    }
}
