package bridge;

import futures.FutureBase;
import threads.ResultFuture;

import java.util.concurrent.ExecutionException;

/** Completes its future with a value or, through setError, with a failure. */
public final class FutureCompleter {

    public final ResultFuture result = new ResultFuture();

    /**
     * Only the first completion counts. Once a value is set the CAS from null fails, so waiters
     * are woken only once.
     */
    public void setError(Exception error) {
        if (FutureBase.updater.compareAndSet(result, null, new ExecutionException(error))) {
            FutureBase.complete(result);
        }
    }
}
