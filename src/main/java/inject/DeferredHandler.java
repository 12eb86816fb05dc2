package inject;

/** Receives a provider once it is available. */
public interface DeferredHandler {
    /**
     * The handler gets the provider itself and calls get() when it needs the value.
     */
    void handle(Provider provider);
}
