/*
 * Names one database of one app, and FirestoreRegistry keys its instances by appName/database.
 */
package registry;

/** Which database of which app. */
public final class FirestoreHolder {

    public final String appName;
    public final String database;

    public FirestoreHolder(String appName, String database) {
        this.appName = appName;
        this.database = database;
    }
}
