package work;

import java.util.concurrent.Semaphore;

/** A lock of one permit that the caller takes before it posts kind 25. */
public final class LockHolder {

    public final Semaphore lock = new Semaphore(1);

    /**
     * Pair each release with one acquire, because extra releases raise the permits above one.
     */
    public void release() {
        lock.release();
    }
}
