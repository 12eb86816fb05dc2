package providers;

import inject.DeferredHandler;
import inject.Provider;

/** A provider that is handed over later, once, to its handler. */
public final class DeferredProvider {

    /**
     * This always gives null.
     */
    public static final Provider EMPTY = () -> null;
    public DeferredHandler handler;
    public Provider provider;

    public DeferredProvider(DeferredHandler handler, Provider provider) {
        this.handler = handler;
        this.provider = provider;
    }
}
