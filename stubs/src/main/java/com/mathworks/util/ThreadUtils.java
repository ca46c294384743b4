/*
 * Stand-in for the host's thread helpers.
 */
package com.mathworks.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {

    private ThreadUtils() {
    }

    /** An executor running its tasks one at a time on a single daemon thread of the given name. */
    public static ExecutorService newSingleDaemonThreadExecutor(String threadName) {
        return Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, threadName);
            thread.setDaemon(true);
            return thread;
        });
    }
}
