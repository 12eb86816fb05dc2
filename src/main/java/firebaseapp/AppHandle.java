/*
 * Keeps a named app and its context in AppRegistry from construction until delete. Construction
 * registers the app under its name and replaces any earlier app with that name. getInstance fails
 * for a name that isn't registered, and delete marks the app as deleted, unregisters it, and
 * throws on a second call.
 */
package firebaseapp;

import android.content.Context;

import core.AppRegistry;

/** One app, registered under its name until it is deleted. */
public final class AppHandle {

    public final String name;
    public final Context context;
    private boolean deleted;

    public AppHandle(String name, Context context) {
        this.name = name;
        this.context = context;
        AppRegistry.cache.put(name, this);
    }

    public static AppHandle getInstance(String name) {
        AppHandle app = AppRegistry.cache.get(name);
        if (app == null) {
            throw new IllegalStateException("App " + name + " doesn't exist.");
        }
        return app;
    }

    public void delete() {
        if (deleted) {
            throw new IllegalStateException("App " + name + " was deleted");
        }
        deleted = true;
        AppRegistry.cache.remove(name);
    }
}
