package threads;

import android.os.StrictMode;

/** The thread priority and StrictMode policy that a task runs with. */
public final class PriorityRunnable {

    public final int priority;
    public final StrictMode.ThreadPolicy policy;

    /**
     * Kind 22 applies both values to the running thread, and the test uses priority 10.
     */
    public PriorityRunnable(int priority, StrictMode.ThreadPolicy policy) {
        this.priority = priority;
        this.policy = policy;
    }
}
