/*
 * Queues tasks and hands them to the delegate only while a semaphore permit can be taken, each one
 * wrapped as kind 24 together with this executor. execute queues a task and then calls
 * scheduleNext, and enqueue wraps a ResultSupplier as kind 3 with a TaskCompletionSource and
 * returns that source's Task.
 */
package executors;

import app.tasks.DispatchRunnable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import common.ResultSupplier;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;

/** Runs queued tasks on a delegate in order, as many at once as it has permits. */
public final class ExecutorHolder implements Executor {

    public final Semaphore permits;
    private final Executor delegate;
    private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();

    public ExecutorHolder(Executor delegate, int permits) {
        this.delegate = delegate;
        this.permits = new Semaphore(permits);
    }

    @Override
    public void execute(Runnable task) {
        queue.add(task);
        scheduleNext();
    }

    public void scheduleNext() {
        // Stops when the queue is empty or no permit is free, and anything still queued waits for
        // a later scheduleNext.
        while (!queue.isEmpty() && permits.tryAcquire()) {
            Runnable task = queue.poll();
            // Another caller may have drained the queue after the isEmpty check, so the permit
            // that was taken goes back.
            if (task == null) {
                permits.release();
            } else {
                delegate.execute(new DispatchRunnable(24, this, task));
            }
        }
    }

    public Task enqueue(ResultSupplier step) {
        TaskCompletionSource source = new TaskCompletionSource();
        execute(new DispatchRunnable(3, step, source));
        return source.getTask();
    }
}
