package callbacks;

/** A cleanup step: the action that it runs. */
public final class Cleanup {

    public final Runnable action;

    /**
     * The action is final, so a different step needs a new Cleanup.
     */
    public Cleanup(Runnable action) {
        this.action = action;
    }
}
