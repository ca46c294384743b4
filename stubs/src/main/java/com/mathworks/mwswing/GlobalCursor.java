/*
 * Stand-in for the host's wait-cursor helper (the host is not part of this project).
 */
package com.mathworks.mwswing;

import java.awt.Cursor;
import java.awt.Window;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class GlobalCursor {

    /** Each waiting window's cursor from before setWait, restored by clear. */
    private static final Map<Window, Cursor> sPreviousCursors = new WeakHashMap<>();
    /** Windows that setWait disabled, enabled again by clear. */
    private static final Set<Window> sBlocked = Collections.newSetFromMap(new WeakHashMap<>());

    private GlobalCursor() {
    }

    /**
     * Shows the wait cursor over the window. When blockInput is true the window also takes no
     * input until clear.
     */
    public static synchronized void setWait(Window window, boolean blockInput) {
        if (!sPreviousCursors.containsKey(window)) {
            sPreviousCursors.put(window, window.getCursor());
        }
        window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (blockInput && window.isEnabled()) {
            window.setEnabled(false);
            sBlocked.add(window);
        }
    }

    /** Undoes setWait: restores the window's cursor and input. */
    public static synchronized void clear(Window window) {
        if (sPreviousCursors.containsKey(window)) {
            window.setCursor(sPreviousCursors.remove(window));
        }
        if (sBlocked.remove(window)) {
            window.setEnabled(true);
        }
    }
}
