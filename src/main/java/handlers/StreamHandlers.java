package handlers;

import java.util.HashMap;

/** The open streams: stream id to the Runnable that cancels it. */
public final class StreamHandlers {

    public static final HashMap<String, Runnable> handlers = new HashMap<>();

    /**
     * A cancel must not change the map. If one throws, the later ones don't run and the map is not
     * cleared.
     */
    public static void removeAll() {
        for (Runnable cancel : handlers.values()) {
            cancel.run();
        }
        handlers.clear();
    }
}
