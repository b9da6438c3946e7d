/*
 * One process-wide map from a "key#code" string to its listeners. register and unregister change
 * the map under the instance lock, and post looks up the event's key and code in it.
 */
package com.cydelix.utils.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each posted event, on the poster's thread, to the listeners registered for its key and code.
 */
public class EventBus {
    private static final EventBus instance = new EventBus();
    private final Map<String, List<EventListener>> listeners = new HashMap<>();

    public static EventBus getInstance() {
        return instance;
    }

    public synchronized void register(EventListener listener, String key, int code) {
        // Key and code are joined with #, so key "a" with code 1 maps to "a#1"; registering the
        // same listener twice for a pair stores it once.
        List<EventListener> list = listeners.get(key + "#" + code);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key + "#" + code, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregister(EventListener listener, String key, int code) {
        List<EventListener> list = listeners.get(key + "#" + code);
        if (list != null) {
            // A list stays in the map, empty, after its last listener is removed.
            list.remove(listener);
        }
    }

    public void post(Event event) {
        List<EventListener> list;
        synchronized (this) {
            list = listeners.get(event.key + "#" + event.code);
            // A copy is taken under the lock and listeners run outside it, so a listener may
            // register or unregister during delivery without changing the list being looped over.
            list = list == null ? new ArrayList<EventListener>() : new ArrayList<>(list);
        }
        for (EventListener listener : list) {
            listener.onEvent(event);
        }
    }
}
