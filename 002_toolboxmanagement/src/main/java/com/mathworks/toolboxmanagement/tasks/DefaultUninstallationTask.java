/*
 * Uninstalls one toolbox identified by its guid: call resolves the toolbox folder under the
 * add-ons folder and hands it to the shared uninstall sequence with the caller's install type.
 */
package com.mathworks.toolboxmanagement.tasks;

import com.mathworks.toolboxmanagement.InstallType;
import com.mathworks.toolboxmanagement.ToolboxPathNotFoundException;
import com.mathworks.toolboxmanagement.UninstallCompletionStatus;
import com.mathworks.toolboxmanagement.util.ManagerUtils;

import java.nio.file.Path;
import java.util.concurrent.Callable;

public final class DefaultUninstallationTask extends UninstallationTask implements Callable<UninstallCompletionStatus> {
    
    private final String guid;
    private final InstallType installType;
    
    public DefaultUninstallationTask(final Path addOnsInstallationFolder, final String guid, final InstallType installType) {
        super(addOnsInstallationFolder);
        this.guid = guid;
        this.installType = installType;
    }
    
    // Indicates whether this uninstall is part of a reinstall
    @Override
    protected boolean reinstalling() {
        // Being false, this means the IOException classification can never yield INCOMPLETE for
        // this task.
        return false;
    }
    
    @Override
    public UninstallCompletionStatus call() throws Exception{
        try {
            final Path toolboxInstallationFolder = ManagerUtils.getToolboxPath(guid, addOnsInstallationFolder);
            return uninstallFrom(toolboxInstallationFolder, installType);
        } catch (ToolboxPathNotFoundException ex) {
            return UninstallCompletionStatus.SUCCESS;
        }
    }
    
}
