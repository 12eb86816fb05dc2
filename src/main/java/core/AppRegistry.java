package core;

import java.util.HashMap;

import firebaseapp.AppHandle;

/** The apps by name. */
public final class AppRegistry {

    /**
     * There is one app per name. A second AppHandle with that name replaces the first.
     */
    public static final HashMap<String, AppHandle> cache = new HashMap<>();
}
