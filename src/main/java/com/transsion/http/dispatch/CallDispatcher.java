/*
 * Wraps each request and its callback in a CallTask and hands it to the pool from
 * HttpPoolManager.getInstance(). Tasks whose request reports a non-null tag are also kept in a
 * synchronized list.
 */
package com.transsion.http.dispatch;

import com.transsion.core.pool.HttpPoolManager;
import com.transsion.core.pool.PoolManagerImpl;
import com.transsion.http.CallTask;
import com.transsion.http.RequestCall;
import com.transsion.http.impl.IHttpCallback;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CallDispatcher {
    private PoolManagerImpl pool = HttpPoolManager.getInstance();
    // tasks whose request carries a tag
    private List<CallTask> pendingTasks = Collections.synchronizedList(new LinkedList<CallTask>());

    /**
     * The tagged task is added to the list before pool.addTask, so it is recorded before the pool
     * can run it.
     */
    public void enqueue(final RequestCall request, IHttpCallback callback) {

        CallTask call = new CallTask(request, callback);

        if (request.getRequest().getTag() != null)
            pendingTasks.add(call);

        pool.addTask(call);

    }

}
