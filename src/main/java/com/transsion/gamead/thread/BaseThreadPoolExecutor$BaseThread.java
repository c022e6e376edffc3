package com.transsion.gamead.thread;

public class BaseThreadPoolExecutor$BaseThread extends Thread {
    private long startTime;
    public BaseThreadPoolExecutor$BaseThread(Runnable runnable, String threadName) {
        super(runnable, threadName);
    }

    // Accessors for startTime used by other classes of this package.
    static long access$000(BaseThreadPoolExecutor$BaseThread thread) {
        return thread.startTime;
    }

    static long access$002(BaseThreadPoolExecutor$BaseThread thread, long startTime) {
        thread.startTime = startTime;
        return startTime;
    }
}
