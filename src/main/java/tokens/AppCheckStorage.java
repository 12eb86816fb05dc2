package tokens;

import android.content.Context;

/** The stored App Check token and the one restored from it. */
public final class AppCheckStorage {

    public final StorageHelper helper;
    /**
     * The field is volatile, so a token restored on one thread is seen on others. It is null when
     * none is stored or the type is unknown.
     */
    public volatile AppCheckToken cachedToken;

    public AppCheckStorage(Context context, String persistenceKey) {
        helper = new StorageHelper(context, persistenceKey);
    }
}
