package com.mathworks.toolboxmanagement;

import com.mathworks.util.ThreadUtils;

import java.util.concurrent.ExecutorService;

/**
 * A utility class to get the ExecutorService for toolbox management.
 */
public final class ExecutorServiceFactory {

    private static ExecutorService executorService = null;

    private ExecutorServiceFactory() {
    }

    /**
     * Synchronized, so concurrent first calls create only one executor. All callers share one
     * daemon thread, so tasks run one at a time in submission order.
     */
    public static synchronized ExecutorService getExecutorServiceForToolboxManagement() {
        if (executorService == null) {
            // Lazily start the execution thread on first use
            executorService = ThreadUtils
                    .newSingleDaemonThreadExecutor("Toolbox Management");
        }
        return executorService;
    }

    private static final String TOOLBOX_MANAGEMENT = "Toolbox Management";
}
