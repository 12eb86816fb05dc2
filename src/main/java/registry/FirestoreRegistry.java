package registry;

import com.google.firebase.firestore.FirebaseFirestore;

import firebaseapp.AppHandle;

import java.util.HashMap;
import java.util.Map;

/** The plugin's databases: each instance and its key, or null once it is evicted. */
public final class FirestoreRegistry {

    public static final HashMap<FirebaseFirestore, String> instances = new HashMap<>();

    public static FirebaseFirestore get(FirestoreHolder holder) {
        // For example, app "first" with database "db" gives the key "first/db".
        String key = holder.appName + "/" + holder.database;
        synchronized (instances) {
            for (Map.Entry<FirebaseFirestore, String> entry : instances.entrySet()) {
                // Evicted entries hold null, so they never match and a new instance is built
                // instead.
                if (key.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
            // This throws IllegalStateException for an unknown app, and the map stays unchanged.
            FirebaseFirestore firestore = new FirebaseFirestore(
                    AppHandle.getInstance(holder.appName).context, holder.database, holder.appName);
            instances.put(firestore, key);
            return firestore;
        }
    }

    /** Replaces the key with null, which changes no structure of the map. */
    public static void evict(FirebaseFirestore firestore) {
        synchronized (instances) {
            instances.replace(firestore, null);
        }
    }

    /**
     * This clears every entry, evicted or not, for all callers.
     */
    public void reset() {
        synchronized (instances) {
            instances.clear();
        }
    }
}
