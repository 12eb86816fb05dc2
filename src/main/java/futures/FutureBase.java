/*
 * A one-shot future whose value starts null and is set once by a compareAndSet on updater, after
 * which complete wakes every waiter. get blocks until a value is present, rethrows a stored
 * ExecutionException, and turns the NULL sentinel back into null.
 */
package futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** A future whose value is set once through {@link #updater}; null means not done. */
public abstract class FutureBase {

    public static final Object NULL = new Object();
    public static final AtomicReferenceFieldUpdater<FutureBase, Object> updater =
            AtomicReferenceFieldUpdater.newUpdater(FutureBase.class, Object.class, "value");

    volatile Object value;

    /**
     * Call this only after the value has been set: a waiter that checked before the set is still
     * woken, because this takes the same monitor.
     */
    public static void complete(FutureBase future) {
        synchronized (future) {
            future.notifyAll();
        }
    }

    public Object get() throws InterruptedException, ExecutionException {
        synchronized (this) {
            // The loop re-checks after each wakeup, since wait can return spuriously.
            while (value == null) {
                wait();
            }
        }
        if (value instanceof ExecutionException) {
            throw (ExecutionException) value;
        }
        return value == NULL ? null : value;
    }
}
