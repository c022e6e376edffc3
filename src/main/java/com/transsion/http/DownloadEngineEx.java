/*
 * Runs download tasks on thread pools kept one per id, and tracks tagged tasks so they can be
 * cancelled, paused or resumed. getEngine hands out the engine for an id, and execute wraps a
 * RequestCall and DownloadCallback in a LoadTask, registers it under its tag and submits it to the
 * pool. The tasks map is shared with EngineExTaskRemover, which drops a tag when its task reports
 * a result.
 */
package com.transsion.http;

import com.transsion.core.pool.TranssionPoolExecutor;
import com.transsion.http.callback.LoadTask;
import com.transsion.http.impl.DownloadCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadEngineEx {
    /**
     * Tasks are keyed by tag; the map is synchronized because the remover callback deletes entries
     * while callers add and cancel them.
     */
    final Map<Object, LoadTask> tasks = Collections.synchronizedMap(new HashMap<>());
    private static Map<String, DownloadEngineEx> engines = new HashMap<>();
    private ExecutorService executor;

    /**
     * The core argument only counts when an id is first seen; later calls return the existing
     * engine unchanged. Creation locks on HttpClient.class, the same lock HttpClient.getClient
     * uses.
     */
    public static DownloadEngineEx getEngine(String id, int core) {
        DownloadEngineEx t = engines.get(id);
        if (t == null) {
            synchronized (HttpClient.class) {
                t = engines.get(id);
                if (t == null) {
                    t = new DownloadEngineEx(core);
                    engines.put(id, t);
                }
            }
        }
        return t;
    }

    private DownloadEngineEx(int core) {
        // A fixed pool of core threads with an unbounded queue, so extra tasks wait instead of
        // being rejected; ThreadPoolExecutor throws if core is below 1.
        executor = new ThreadPoolExecutor(core, core,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>());
    }

    private DownloadEngineEx() {
        executor = TranssionPoolExecutor.newSourceExecutor();
    }

    public void execute(RequestCall call, final DownloadCallback downloadCallback) {
        final LoadTask task = new LoadTask(call, downloadCallback);
        // The remover's onResult deletes the given tag from tasks.
        task.setCallback(new EngineExTaskRemover(this));
        Object tag = task.getTag();
        // Untagged tasks still run but are never stored, so cancelAll and the tag methods cannot
        // reach them.
        if (tag != null) {
            // a running task with the same tag is replaced by the new one
            final LoadTask preTask = tasks.get(tag);
            if (preTask != null) {
                preTask.cancel();
            }
            tasks.put(task.getTag(), task);
        }
        executor.execute(task);
    }

    public void cancelAll() {
        // Iterating a view of a synchronizedMap requires holding the map's own lock.
        synchronized (tasks) {
            for (LoadTask t : tasks.values()) {
                if (t != null) {
                    t.cancel();
                }
            }
            tasks.clear();
        }
    }

    public void cancelLoad(Object tag) {
        if (tag == null) return;
        LoadTask task = tasks.get(tag);
        if (task != null) {
            task.cancel();
        }
        tasks.remove(tag);
    }

    public void pauseLoad(Object tag) {
        if (tag == null) return;
        LoadTask task = tasks.get(tag);
        if (task != null) {
            // The paused task stays in the map so continueLoad can find it again.
            task.pause();
        }
    }


    public void continueLoad(Object tag) {
        if (tag == null) return;
        LoadTask task = tasks.get(tag);
        if (task != null) {
            // The same LoadTask object is submitted to the pool once more.
            executor.execute(task);
        }
    }
}
