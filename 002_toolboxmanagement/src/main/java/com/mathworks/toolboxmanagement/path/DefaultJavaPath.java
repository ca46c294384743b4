package com.mathworks.toolboxmanagement.path;

import java.nio.file.Path;
import java.util.Set;

/**
 * A concrete implementation of ToolboxesJavaPath for the default case of adding MATLAB folders to the Path.
 */
public class DefaultJavaPath extends ToolboxesJavaPath {
    
    DefaultJavaPath(final Path addOnsInstallationFolder) {
        super(addOnsInstallationFolder);
    }
    
    @Override
    public boolean addFolders(final Set<Path> entries) throws Exception {
        // Always returns true, so failures reach the caller only as exceptions.
        add(addOnsInstallationFolder, entries);
        return true;
    }
    
    @Override
    public boolean removeFolders(final Set<Path> entries) throws Exception {
        // An empty set skips remove entirely; the method still reports true.
        if(!entries.isEmpty()) {
            remove(addOnsInstallationFolder, entries);
        }
        return true;
    }
}
