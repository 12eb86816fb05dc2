package threads;

import futures.FutureBase;

/** A future of a task's result. */
public final class ResultFuture extends FutureBase {
}
