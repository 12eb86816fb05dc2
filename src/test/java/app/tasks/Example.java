/*
 * A plain main that runs three kinds outside Android and prints each result. Kind 3 puts 42 into a
 * Task, kind 23 puts a Callable's value into a FutureCompleter's future, and an ExecutorHolder
 * with one permit and a thread-per-task delegate runs a task through kind 24.
 */
package app.tasks;

import bridge.FutureCompleter;
import com.google.android.gms.tasks.TaskCompletionSource;
import common.ResultSupplier;
import executors.ExecutorHolder;
import java.util.concurrent.Callable;

/** Runs kinds 3, 23 and 24 on a plain JVM and prints what each gave. */
public final class Example {

    public static void main(String[] args) throws Exception {
        TaskCompletionSource source = new TaskCompletionSource();
        new DispatchRunnable(3, (ResultSupplier) () -> 6 * 7, source).run();
        System.out.println("kind 3 completed its Task with " + source.getTask().getResult());

        FutureCompleter future = new FutureCompleter();
        new DispatchRunnable(23, (Callable) () -> "a callable's result", future).run();
        // get blocks until the future holds a value, then rethrows an error or returns the value.
        System.out.println("kind 23 completed its future with " + future.result.get());

        ExecutorHolder executor = new ExecutorHolder(task -> new Thread(task).start(), 1);
        // The output appears on the new thread, possibly after main has returned.
        executor.execute(() -> System.out.println("kind 24 ran a task on its delegate's thread"));
    }
}
