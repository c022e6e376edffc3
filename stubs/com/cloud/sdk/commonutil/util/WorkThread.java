// Stand-in for the outside com.cloud.sdk.commonutil library: one background worker thread.
package com.cloud.sdk.commonutil.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WorkThread {
    private static final WorkThread INSTANCE = new WorkThread();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static WorkThread getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        executor.execute(runnable);
    }
}
