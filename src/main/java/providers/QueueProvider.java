package providers;

import inject.Provider;

import java.util.ArrayList;
import java.util.List;

/** Gives the values of its providers, each resolved on the first get(). */
public final class QueueProvider implements Provider {

    public List<Object> values;
    public final List<Provider> pending = new ArrayList<>();

    @Override
    public synchronized Object get() {
        // This resolves once, under the lock. Providers added to pending afterwards are never
        // resolved.
        if (values == null) {
            values = new ArrayList<>();
            for (Provider provider : pending) {
                values.add(provider.get());
            }
            pending.clear();
        }
        // Every call returns the same list.
        return values;
    }
}
