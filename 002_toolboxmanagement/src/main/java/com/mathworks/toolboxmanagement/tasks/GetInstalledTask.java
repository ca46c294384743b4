/*
 * Lists the installed toolboxes as InstalledAddon objects: call finds every installed metadata
 * file under the installation folder and converts each one in turn.
 */
package com.mathworks.toolboxmanagement.tasks;

import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.mvm.exec.MvmExecutionException;
import com.mathworks.toolboxmanagement.InstalledAddonConverter;
import com.mathworks.toolboxmanagement.ToolboxesHomeNotFoundException;
import com.mathworks.toolboxmanagement.util.ManagerUtils;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Callable;

public final class GetInstalledTask implements Callable<InstalledAddon[]> {
    
    /**
     * The folder is scanned anew on each call; nothing is cached between calls.
     */
    private final Path installationFolder;
    
    public GetInstalledTask(final Path installationFolder) {
        this.installationFolder = installationFolder;
    }
    
    @Override
    public InstalledAddon[] call() throws Exception {
        return convertToInstalledAddOns(ManagerUtils.retrieveAllInstalledMltbxFiles(installationFolder));
    }
    
    private InstalledAddon[] convertToInstalledAddOns(final Collection<Path> metaDataFiles) throws MvmExecutionException, InterruptedException,
                                                                                                   ToolboxesHomeNotFoundException, IOException {
        // The first conversion that throws aborts the whole call, so no partial list is returned;
        // an empty folder yields a zero-length array.
        final Collection<InstalledAddon> installedAddOns = new ArrayList<>();
        for (Path metaDataFile : metaDataFiles) {
            installedAddOns.add(InstalledAddonConverter.convert(metaDataFile.toFile()));
        }
        // The array keeps the order in which the metadata files were returned and is sized exactly
        // to the count.
        return installedAddOns.toArray(new InstalledAddon[installedAddOns.size()]);
    }
}
