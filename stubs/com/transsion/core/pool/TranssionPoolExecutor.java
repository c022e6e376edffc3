// Stand-in for the outside com.transsion.core library: executors for loading work.
package com.transsion.core.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TranssionPoolExecutor {
    public static ExecutorService newSourceExecutor() {
        return Executors.newCachedThreadPool();
    }
}
