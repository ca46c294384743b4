/*
 * Collects the installation identifier of every installed toolbox under the installation folder,
 * generating one identifier per metadata file.
 */
package com.mathworks.toolboxmanagement.tasks;

import com.mathworks.toolboxmanagement.util.ManagerUtils;

import java.nio.file.Path;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

public final class GetInstalledToolboxIdentifiersTask implements Callable<Set<String>> {
    
    private final Path installationFolder;
    
    public GetInstalledToolboxIdentifiersTask(final Path installationFolder) {
        this.installationFolder = installationFolder;
    }
    
    @Override
    public Set<String> call() throws Exception {
        return retrieveInstalledToolboxIdentifiers();
    }
    
    private Set<String> retrieveInstalledToolboxIdentifiers() throws Exception {
        // A HashSet gives no order and collapses equal identifiers, so two metadata files
        // producing the same identifier count once; no files gives an empty set.
        final Set<String> installUUIDs = new HashSet<>();
        final Collection<Path> metaDataFiles = ManagerUtils.retrieveAllInstalledMltbxFiles(installationFolder);
        for (Path metaDataFile : metaDataFiles) {
            installUUIDs.add(ManagerUtils.generateInstallationIdentifier(metaDataFile));
        }
        return installUUIDs;
    }
}
