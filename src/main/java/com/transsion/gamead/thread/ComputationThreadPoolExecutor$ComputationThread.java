package com.transsion.gamead.thread;

class ComputationThreadPoolExecutor$ComputationThread extends BaseThreadPoolExecutor$BaseThread {
    public ComputationThreadPoolExecutor$ComputationThread(Runnable runnable, String threadName) {
        super(runnable, threadName);
    }
}
