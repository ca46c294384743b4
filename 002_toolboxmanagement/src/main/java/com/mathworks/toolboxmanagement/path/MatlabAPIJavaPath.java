package com.mathworks.toolboxmanagement.path;

import java.nio.file.Path;
import java.util.Set;

/**
 * A concrete implementation of JavaPath for the case when using the MATLAB API to add and remove entries from Java Path.
 */
public class MatlabAPIJavaPath extends ToolboxesJavaPath {
    
    MatlabAPIJavaPath(final Path addOnsInstallationFolder) {
        super(addOnsInstallationFolder);
    }
    
    @Override
    public boolean addFolders(final Set<Path> entries) throws Exception {
        addFoldersToSearchPathFile(addOnsInstallationFolder, entries);
        return true;
    }
    
    @Override
    public boolean removeFolders(final Set<Path> entries) throws Exception {
        // The entries set is not used; only the addons installation folder reaches
        // updateSearchPathFile, so the result depends on that folder's contents.
        updateSearchPathFile(addOnsInstallationFolder);
        return true;
    }
}
