/*
 * Uninstall task flagged as reinstalling, which lets a failed cleanup be classed as INCOMPLETE.
 */
package com.mathworks.toolboxmanagement.tasks;

import java.nio.file.Path;

public class ReinstallUninstallationTask extends UninstallationTask {
    
    public ReinstallUninstallationTask(final Path addOnsInstallationFolder) {
        super(addOnsInstallationFolder);
    }
    
    @Override
    protected boolean reinstalling() {
        return true;
    }
}
