/*
 * Stand-in for the host's outcome of an add-on installation.
 */
package com.mathworks.addons_import_api;

public enum InstallCompletionStatus {
    SUCCESS,
    FAILURE
}
