package com.transsion.gamead.thread;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The pool for I/O work, on one IOThreadPoolExecutor.IOThread at a time, so its tasks run in order.
 */
class IOThreadPoolExecutor extends BaseThreadPoolExecutor {
    private final AtomicInteger count = new AtomicInteger();

    IOThreadPoolExecutor() {
        super(1);
        setThreadFactory(runnable -> new IOThread(runnable, "GameAdIO-" + count.incrementAndGet()));
    }

    static class IOThread extends BaseThread {
        public IOThread(Runnable runnable, String threadName) {
            super(runnable, threadName);
        }
    }
}
