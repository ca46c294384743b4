/*
 * Stand-in for the host's window helpers (the host is not part of this project).
 */
package com.mathworks.mwswing;

import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.Window;

public final class WindowUtils {

    private WindowUtils() {
    }

    /** Places the window at the centre of its owner (or of the screen when it has none). */
    public static void centerWindowOnParent(Window window) {
        window.setLocationRelativeTo(window.getOwner());
    }

    /**
     * The window at the top of the owner chain of the component's window (the component itself
     * when it is a window), or null when the component is in no window.
     */
    public static Window getTopmostWindow(Component component) {
        Window window = component instanceof Window
                ? (Window) component : SwingUtilities.getWindowAncestor(component);
        while (window != null && window.getOwner() != null) {
            window = window.getOwner();
        }
        return window;
    }
}
