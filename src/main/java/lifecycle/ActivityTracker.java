package lifecycle;

import android.app.Activity;

import java.util.concurrent.ConcurrentHashMap;

/** Each listener and the activity it is tied to. */
public final class ActivityTracker extends ConcurrentHashMap<Object, Activity> {

    /**
     * This is a ConcurrentHashMap, so a null listener or activity throws NullPointerException.
     */
    public static final ActivityTracker shared = new ActivityTracker();
}
