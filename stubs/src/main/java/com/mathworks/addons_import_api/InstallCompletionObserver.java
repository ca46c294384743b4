/*
 * Stand-in for the host's listener told how an add-on installation ended.
 */
package com.mathworks.addons_import_api;

public interface InstallCompletionObserver {

    void update(InstallCompletionStatus status);
}
