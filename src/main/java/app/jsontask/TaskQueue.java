/*
 * Runs CallbackTasks one at a time in arrival order. enqueue makes the queue the task's listener
 * and starts the task only if none is running, and each finish clears current and starts the next
 * pending task.
 */
package app.jsontask;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskQueue implements CallbackTask.Listener {
    public final ArrayDeque<CallbackTask> pending = new ArrayDeque<CallbackTask>();
    public CallbackTask current = null;
    public final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    /**
     * One core thread and one maximum thread, so background steps never overlap.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, workQueue);

    public final void runNext() {
        current = pending.poll();
        if (current != null) {
            current.executeOn(executor);
        }
    }

    @Override
    public void onFinished(CallbackTask task) {
        current = null;
        runNext();
    }

    public void enqueue(CallbackTask task) {
        task.setListener(this);
        pending.add(task);
        if (current == null) {
            runNext();
        }
    }
}
