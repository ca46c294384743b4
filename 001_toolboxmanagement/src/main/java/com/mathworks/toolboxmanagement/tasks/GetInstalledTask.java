/*
 * Wraps the disk scan of one installation folder as a Callable so it can run off the calling
 * thread. The scan's collection is turned into an array, and the folder is fixed at construction.
 */
package com.mathworks.toolboxmanagement.tasks;

import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.toolboxmanagement.util.ManagerUtils;

import java.nio.file.Path;
import java.util.Collection;
import java.util.concurrent.Callable;

/**
 * Use to retrieve the list of installed Toolboxes from disk.
 */
public final class GetInstalledTask implements Callable<InstalledAddon[]> {

    private final Path installationFolder;

    public GetInstalledTask(final Path installationFolder) {
        this.installationFolder = installationFolder;
    }

    @Override
    public InstalledAddon[] call() throws Exception {
        final Collection<InstalledAddon> addons = ManagerUtils.getInstalledAddonsForToolboxesFromDisk(
                installationFolder);
        return addons.toArray(new InstalledAddon[addons.size()]);
    }
}
