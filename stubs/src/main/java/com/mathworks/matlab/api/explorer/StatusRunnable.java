/*
 * Stand-in for the host file browser's task: runs on an input and reports its status.
 */
package com.mathworks.matlab.api.explorer;

public interface StatusRunnable<T> {
    Status run(T input);
}
