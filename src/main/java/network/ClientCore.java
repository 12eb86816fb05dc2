package network;

import executors.ExecutorHolder;

import java.util.concurrent.Executors;

/** A database client whose steps run one at a time, in order, on its queue. */
public final class ClientCore {

    /**
     * One thread and one permit mean steps run one at a time, in submission order.
     */
    public final ExecutorHolder queue = new ExecutorHolder(Executors.newSingleThreadExecutor(), 1);
    public boolean networkEnabled = true;
    public boolean terminated;

    /**
     * Call this before a step, because a terminated client must reject new work.
     */
    public void checkActive() {
        if (terminated) {
            throw new IllegalStateException("The client has already been terminated");
        }
    }
}
