package plugin;

import java.util.ArrayList;
import java.util.HashMap;

/** The plugin's cached instances and the Runnables that each remove one event listener. */
public final class InstanceCache {

    public static final HashMap instances = new HashMap();
    public final ArrayList<Runnable> listeners = new ArrayList<>();

    /**
     * A remover must not change the list while this runs. If one throws, the later ones stay.
     */
    public void release() {
        for (Runnable remove : listeners) {
            remove.run();
        }
        listeners.clear();
    }
}
