/*
 * Stand-in for the host file browser's status of a task or of a panel's loading.
 */
package com.mathworks.matlab.api.explorer;

public enum Status {
    COMPLETED
}
