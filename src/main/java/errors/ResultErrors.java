package errors;

import java.util.concurrent.ExecutionException;

import plugin.ResultCallback;

/** Hands errors to result callbacks: an ExecutionException's cause, else the error. */
public final class ResultErrors {

    /**
     * This unwraps one level only, so the callback gets the cause and not the wrapper.
     */
    public static void fail(ResultCallback callback, Exception error) {
        callback.setError(error instanceof ExecutionException ? error.getCause() : error);
    }
}
