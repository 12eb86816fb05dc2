/*
 * Deletes the file firestore.<key>.<id>, so key cleared and id db give firestore.cleared.db.
 */
package persistence;

import android.content.Context;

/** A database's local store. */
public final class LocalStore {

    public static void clearData(Context context, String databaseId, String persistenceKey) {
        context.deleteDatabase("firestore." + persistenceKey + "." + databaseId);
    }
}
