// Stand-in for Fabric API's event, so that the mod builds and runs here.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

/** Mods register listeners; the host calls them in the order they were registered. */
public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) { listeners.add(listener); }

    public List<T> listeners() { return listeners; }
}
