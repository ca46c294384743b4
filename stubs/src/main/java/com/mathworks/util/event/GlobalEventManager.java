/*
 * Stand-in for the host's global event manager: it keeps listeners by event name and tells them
 * when the host fires the event (e.g. "shutdown").
 */
package com.mathworks.util.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GlobalEventManager {

    private static final Map<String, List<GlobalEventListener>> sListeners = new HashMap<>();

    private GlobalEventManager() {
    }

    public static synchronized void addListener(String eventName, GlobalEventListener listener) {
        sListeners.computeIfAbsent(eventName, name -> new ArrayList<>()).add(listener);
    }

    /** Removes the listener from every event it listens to. */
    public static synchronized void removeListener(GlobalEventListener listener) {
        for (List<GlobalEventListener> listeners : sListeners.values()) {
            listeners.remove(listener);
        }
    }

    /** For the host: tells each listener of the event, in the order they were added. */
    public static void fireEvent(String eventName) {
        List<GlobalEventListener> listeners;
        synchronized (GlobalEventManager.class) {
            listeners = new ArrayList<>(sListeners.getOrDefault(eventName, List.of()));
        }
        for (GlobalEventListener listener : listeners) {
            listener.actionPerformed(eventName);
        }
    }
}
