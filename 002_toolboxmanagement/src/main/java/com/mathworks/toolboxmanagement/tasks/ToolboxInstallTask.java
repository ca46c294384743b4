/*
 * Installs each toolbox file in the explorer selection with the default install type, handing
 * every file path to the CustomToolboxManager created with the task. Failures are handled per
 * file, so one bad package does not stop the rest. The run always ends as completed.
 */
package com.mathworks.toolboxmanagement.tasks;

import com.mathworks.matlab.api.explorer.ActionInput;
import com.mathworks.matlab.api.explorer.FileLocation;
import com.mathworks.matlab.api.explorer.FileSystemEntry;
import com.mathworks.matlab.api.explorer.Status;
import com.mathworks.matlab.api.explorer.StatusRunnable;
import com.mathworks.mladdonpackaging.AddonPackageIOException;
import com.mathworks.toolboxmanagement.CustomToolboxManager;
import com.mathworks.toolboxmanagement.InstallType;
import com.mathworks.toolboxmanagement.util.ManagerUtils;
import com.mathworks.util.Log;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

/**
 * Helper class to invoke Silent Install of Toolbox.
 */
public final class ToolboxInstallTask implements StatusRunnable<ActionInput> {
    
    private final CustomToolboxManager customToolboxManager;
    
    public ToolboxInstallTask() {
        customToolboxManager = new CustomToolboxManager();
    }
    
    @Override
    public Status run(final ActionInput replacableInput) {
        // The selection is reinterpreted as file system entries through the raw List cast.
        List<FileSystemEntry> selectedToolboxes = (List<FileSystemEntry>) (List) replacableInput.getSelection();
        for (FileSystemEntry selectedToolbox : selectedToolboxes) {
            try {
                installToolbox(selectedToolbox);
            } catch (final AddonPackageIOException e) {
                ManagerUtils.notifyInstallFailed(null, ManagerUtils.getInstallationFailureGeneralMessage());
            } catch (final Exception e) {
                Log.logException(e);
            }
        }
        return Status.COMPLETED;
    }
    
    private void installToolbox(final FileSystemEntry selectedToolbox) throws Exception {
        final FileLocation selectedToolboxNLocation = selectedToolbox.getLocation();
        // The location's string form is used as the path of the file to install.
        final File toolboxFile = new File(selectedToolboxNLocation.toString());
        final Path toolboxFullPath = toolboxFile.toPath();
        customToolboxManager.install(toolboxFullPath, InstallType.DEFAULT);
    }
}
