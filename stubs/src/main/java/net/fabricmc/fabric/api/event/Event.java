// Stand-in for Fabric's Event: a list of callbacks that the stand-in loader fires where the game would.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
    private final List<T> callbacks = new ArrayList<>();

    public void register(T callback) {
        callbacks.add(callback);
    }

    /** The registered callbacks in registration order, for the loader to fire. */
    public List<T> callbacks() {
        return List.copyOf(callbacks);
    }
}
