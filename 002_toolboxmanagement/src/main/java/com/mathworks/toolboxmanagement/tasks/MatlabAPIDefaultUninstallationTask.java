/*
 * Uninstalls a toolbox whose folder is already known, always with the MATLAB API install type, so
 * path removal goes through the search path file handlers.
 */
package com.mathworks.toolboxmanagement.tasks;

import com.mathworks.toolboxmanagement.InstallType;
import com.mathworks.toolboxmanagement.UninstallCompletionStatus;

import java.nio.file.Path;
import java.util.concurrent.Callable;

public final class MatlabAPIDefaultUninstallationTask extends UninstallationTask implements Callable<UninstallCompletionStatus> {
    
    private final Path toolboxInstallationFolder;
    
    public MatlabAPIDefaultUninstallationTask(final Path addOnsInstallationFolder, final Path toolboxInstallationFolder) {
        super(addOnsInstallationFolder);
        this.toolboxInstallationFolder = toolboxInstallationFolder;
    }
    
    @Override
    public UninstallCompletionStatus call() throws Exception{
        return uninstallFrom(toolboxInstallationFolder, InstallType.MATLAB_API);
    }
    
    @Override
    protected boolean reinstalling() {
        // False means the IOException classification never reports INCOMPLETE for this task.
        return false;
    }
    
}
