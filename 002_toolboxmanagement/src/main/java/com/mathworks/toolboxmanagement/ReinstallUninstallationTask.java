package com.mathworks.toolboxmanagement;

import java.nio.file.Path;

/**
 * Uninstall currently installed toolbox as part of a reinstall.
 */
public class ReinstallUninstallationTask extends UninstallationTask {

    ReinstallUninstallationTask(Path archiveInNewLocation, Path toolboxFolder) {
        super(archiveInNewLocation, toolboxFolder);
    }

    /**
     * Always true: this uninstall is the removal step of a reinstall.
     */
    @Override
    protected boolean reinstalling() {
        return true;
    }

}
