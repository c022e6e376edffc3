/*
 * Runs keyed tasks one at a time on a single named worker thread, refusing a task while another
 * with the same key is still registered. Tasks remove their own key when they finish running,
 * which frees that key for the next submit.
 */
package athena;

import android.os.Handler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskScheduler implements TaskListener {

    private final Handler handler;

    private final ExecutorService executor;

    private final Map<String, PriorityTask> tasks;

    public TaskScheduler(Handler handler) {
        this.handler = handler;
        tasks = Collections.synchronizedMap(new HashMap<String, PriorityTask>());
        // Zero core threads, one maximum thread and an unbounded queue make tasks run one after
        // another, and the thread exits after five idle minutes.
        executor = new ThreadPoolExecutor(0, 1, 5, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                t.setName("Athena Network");
                return t;
            }
        });
    }

    public boolean submit(PriorityTask task) {
        if (executor != null && !tasks.containsKey(task.getKey())) {
            task.attach(handler, this);
            tasks.put(task.getKey(), task);
            executor.execute(task);
            return true;
        }
        return false;
    }

    public void remove(PriorityTask task) {
        // Removal goes by key, so it drops whichever task currently holds that key.
        tasks.remove(task.getKey());
    }
}
