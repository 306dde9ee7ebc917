/*
 * Serialises tasks onto a delegate executor: execute queues each task wrapped in a kind-0
 * TaskRunnable, which calls scheduleNext when it finishes, so the next queued task is handed to
 * the delegate only after the current one ends.
 */
package app.tasks;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Runs submitted tasks one at a time, in order, on the delegate executor. */
public final class SerialExecutor implements Executor {
    public final Executor delegate;
    /**
     * The wrapper currently handed to the delegate, or null when the queue is idle and the next
     * execute must start it.
     */
    public Runnable active;
    public final Object lock = new Object();
    public final ArrayDeque tasks = new ArrayDeque();

    public SerialExecutor(TaskExecutor executor) {
        this.delegate = executor;
    }

    public void scheduleNext() {
        synchronized (this.lock) {
            Runnable runnable = (Runnable) this.tasks.poll();
            this.active = runnable;
            if (runnable != null) {
                this.delegate.execute(runnable);
            }
        }
    }

    public void execute(Runnable runnable) {
        synchronized (this.lock) {
            this.tasks.add(new TaskRunnable(this, 0, runnable));
            if (this.active == null) {
                scheduleNext();
            }
        }
    }
}
