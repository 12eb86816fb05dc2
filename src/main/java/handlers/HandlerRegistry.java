package handlers;

import java.util.HashMap;

/** A registry attached under its name until it is detached. */
public final class HandlerRegistry {

    public static final HashMap<String, HandlerRegistry> entries = new HashMap<>();
    private final String name;

    /**
     * This replaces any registry of the same name.
     */
    public HandlerRegistry(String name) {
        this.name = name;
        entries.put(name, this);
    }

    /**
     * This removes by name, so it drops whichever entry holds that name now.
     */
    public void detach() {
        entries.remove(name);
    }
}
