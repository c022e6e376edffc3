/*
 * Base for network tasks: the scheduler attaches its handler and itself, run executes the task and
 * logs any exception, and then the task removes itself from the scheduler so the same key can be
 * submitted again.
 */
package athena;

import android.os.Handler;
import android.util.Log;

public abstract class PriorityTask<T> implements Runnable, Comparable {

    protected int priority = 1;

    protected Handler handler;

    private TaskListener callback;

    public abstract T execute();

    void setPriority(int p) {
        this.priority = p;
    }

    protected String getKey() {
        return Integer.toString(priority);
    }

    // Tasks with a higher priority value sort after lower ones; non-tasks sort first.
    @Override
    public int compareTo(Object o) {
        if (o instanceof PriorityTask) {
            int p = ((PriorityTask) o).priority;
            // With this task at 3 and the other at 2 this returns -1, so in an ascending sort
            // larger priority values come first.
            return p < priority ? -1 : (p == priority ? 0 : 1);
        }
        return -1;
    }

    @Override
    public void run() {
        try {
            execute();
        } catch (Exception e) {
            AthenaLog.logger.e(Log.getStackTraceString(e));
        }
        if (callback != null) {
            ((TaskScheduler) callback).remove(this);
        }
    }

    void attach(Handler handler, TaskListener callback) {
        this.handler = handler;
        this.callback = callback;
    }
}
