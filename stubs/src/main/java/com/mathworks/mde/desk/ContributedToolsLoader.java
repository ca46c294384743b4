/*
 * Stand-in for the host's loader of contributed desktop tools: it tells its listeners once the
 * host has loaded its tools; a listener added afterwards is told at once.
 */
package com.mathworks.mde.desk;

import java.util.ArrayList;
import java.util.List;

public final class ContributedToolsLoader {

    private static final List<DoneListener> sListeners = new ArrayList<>();
    private static ContributedTools sLoadedTools;

    private ContributedToolsLoader() {
    }

    public static void addDoneListener(DoneListener listener) {
        ContributedTools loaded;
        synchronized (ContributedToolsLoader.class) {
            loaded = sLoadedTools;
            if (loaded == null) {
                sListeners.add(listener);
                return;
            }
        }
        listener.loadingDone(loaded);
    }

    /** For the host: its tools are loaded; tells each waiting listener once. */
    public static void fireLoadingDone() {
        List<DoneListener> listeners;
        ContributedTools loaded;
        synchronized (ContributedToolsLoader.class) {
            if (sLoadedTools != null) {
                return;
            }
            sLoadedTools = new ContributedTools();
            loaded = sLoadedTools;
            listeners = new ArrayList<>(sListeners);
            sListeners.clear();
        }
        for (DoneListener listener : listeners) {
            listener.loadingDone(loaded);
        }
    }

    public interface DoneListener {
        void loadingDone(ContributedTools tools);
    }
}
