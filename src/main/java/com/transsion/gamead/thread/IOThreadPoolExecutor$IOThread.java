package com.transsion.gamead.thread;

class IOThreadPoolExecutor$IOThread extends BaseThreadPoolExecutor$BaseThread {
    public IOThreadPoolExecutor$IOThread(Runnable runnable, String threadName) {
        super(runnable, threadName);
    }
}
