/*
 * Stand-in for the host's log: exceptions go to the standard error stream.
 */
package com.mathworks.util;

public final class Log {

    private Log() {
    }

    public static void logException(Throwable exception) {
        exception.printStackTrace();
    }
}
