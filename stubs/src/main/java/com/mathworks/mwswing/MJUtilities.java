/*
 * Stand-in for the host's Swing utilities (the host is not part of this project).
 */
package com.mathworks.mwswing;

import javax.swing.SwingUtilities;

public final class MJUtilities {

    private MJUtilities() {
    }

    /**
     * Runs the task at once when called on the event dispatch thread; otherwise posts it there and
     * returns without waiting, so a worker thread is never blocked by it.
     */
    public static void runOnEventDispatchThread(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }
}
