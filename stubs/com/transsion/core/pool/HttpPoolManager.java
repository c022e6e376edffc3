// Stand-in for the outside com.transsion.core library: the shared pool for HTTP calls.
package com.transsion.core.pool;

public final class HttpPoolManager extends PoolManagerImpl {
    private static final HttpPoolManager INSTANCE = new HttpPoolManager();

    private HttpPoolManager() {
        super(TranssionPoolExecutor.newSourceExecutor());
    }

    public static HttpPoolManager getInstance() {
        return INSTANCE;
    }
}
