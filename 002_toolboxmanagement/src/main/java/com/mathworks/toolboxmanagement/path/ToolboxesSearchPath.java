/*
 * Base for the toolbox MATLAB search path handlers, mirroring the Java path base. It holds the
 * add-ons installation folder and leaves adding and removing to the subclasses that
 * SearchPathFactory selects by install type. It builds the MATLAB path folder set for every
 * installed toolbox from their metadata files.
 */
package com.mathworks.toolboxmanagement.path;

import com.mathworks.addons_common.util.PathFileName;
import com.mathworks.addons_search_path_writer.AddonsSearchPath;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.toolboxmanagement.util.ManagerUtils;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class ToolboxesSearchPath extends AddonsSearchPath{
    
    protected final Path addOnsInstallationFolder;
    
    protected ToolboxesSearchPath(final Path addOnsInstallationFolder) {
        this.addOnsInstallationFolder = addOnsInstallationFolder;
    }
    
    public abstract boolean addFolders(final Set<Path> entries) throws Exception;
    
    public abstract boolean removeFolders(final Set<Path> entries) throws Exception;
    
    protected Path getPathFileLocation(final Path addOnsInstallationFolder) throws Exception {
        // The file name comes from the toolboxes entry of PathFileName and is resolved directly
        // under the folder argument, not the field.
        return addOnsInstallationFolder.resolve(PathFileName.FOR_TOOLBOXES.toString());
    }
    
    protected Set<Path> collectFoldersForSearchPath() throws Exception {
        return getFoldersToAddToPathForAllOf(ManagerUtils.retrieveAllInstalledMltbxFiles(addOnsInstallationFolder));
    }
    
    private static Set<Path> getFoldersToAddToPathForAllOf(final Collection<Path> metaDataFiles) throws IOException {
        // Insertion order follows the metadata files; a folder listed by several toolboxes is kept
        // once, at its first position.
        final Set<Path> entries = new LinkedHashSet<>();
        for (Path metaDataFile : metaDataFiles) {
            entries.addAll(getFoldersToAddToPathFor(metaDataFile));
        }
        return entries;
    }
    
    private static Collection<Path> getFoldersToAddToPathFor(final Path metaDataFile) throws IOException {
        return ManagerUtils.getMatlabPathListForToolbox(new AddonPackage(metaDataFile.toFile()), ManagerUtils.getToolboxRootForMetadataFile(metaDataFile));
    }
    
}
