package com.transsion.gamead.thread;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The pool for I/O work, on one IOThreadPoolExecutor$IOThread at a time, so its tasks run in order.
 */
class IOThreadPoolExecutor extends BaseThreadPoolExecutor {
    private final AtomicInteger count = new AtomicInteger();

    IOThreadPoolExecutor() {
        super(1);
        setThreadFactory(runnable -> new IOThreadPoolExecutor$IOThread(runnable, "GameAdIO-" + count.incrementAndGet()));
    }
}
