/*
 * Installs every selected file system entry as a toolbox, one after another in selection order, by
 * passing each entry's location as a path to the toolbox manager.
 */
package com.mathworks.toolboxmanagement.tasks;

import com.mathworks.matlab.api.explorer.ActionInput;
import com.mathworks.matlab.api.explorer.FileLocation;
import com.mathworks.matlab.api.explorer.FileSystemEntry;
import com.mathworks.matlab.api.explorer.Status;
import com.mathworks.matlab.api.explorer.StatusRunnable;
import com.mathworks.toolboxmanagement.CustomToolboxManager;

/**
 * Provides the runnable task for installing Toolboxes from the explorer actions tree.
 */
public final class ToolboxInstallTask implements StatusRunnable<ActionInput> {

    @Override
    public Status run(ActionInput actionInput) {
        for (FileSystemEntry fileSystemEntry : actionInput.getSelection()) {
            FileLocation location = fileSystemEntry.getLocation();
            CustomToolboxManager.install(location.toFile().toPath());
        }
        // Completion is reported after the loop whatever each install did, since the install calls
        // return nothing here.
        return Status.COMPLETED;
    }
}
