/*
 * Stand-in for the host's engine: the callback told when a command the engine ran has finished.
 */
package com.mathworks.jmi;

public interface CompletionObserver {
    /** Called once the command has run; {@code result} is 0 on success. */
    void completed(int result, Object parameter);
}
