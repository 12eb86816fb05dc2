package tokens;

import android.content.Context;

import inject.Provider;

/** Gives the preferences in which App Check tokens are stored. */
public final class StorageHelper {

    public final Provider preferences;

    public StorageHelper(Context context, String persistenceKey) {
        // Key "app" gives "com.google.firebase.appcheck.store.app". Each get() looks the
        // preferences up again.
        preferences = () -> context.getSharedPreferences(
                "com.google.firebase.appcheck.store." + persistenceKey, Context.MODE_PRIVATE);
    }
}
