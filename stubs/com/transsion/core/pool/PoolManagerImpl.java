// Stand-in for the outside com.transsion.core library: a pool manager runs tasks on its executor.
package com.transsion.core.pool;

import java.util.concurrent.ExecutorService;

public class PoolManagerImpl {
    private final ExecutorService executor;

    protected PoolManagerImpl(ExecutorService executor) {
        this.executor = executor;
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }
}
