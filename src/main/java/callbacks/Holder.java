package callbacks;

/** Holds the current cleanup and the listener told when it changes. */
public final class Holder {

    public final Runnable listener;
    /**
     * This is null until a cleanup is assigned. It is not final, so it can change.
     */
    public Cleanup current;

    public Holder(Runnable listener) {
        this.listener = listener;
    }
}
