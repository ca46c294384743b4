/*
 * Default-install variant of the toolbox MATLAB search path: adding and removing both pass the
 * given folders straight to the inherited add and remove for the add-ons installation folder.
 */
package com.mathworks.toolboxmanagement.path;

import java.nio.file.Path;
import java.util.Set;

final class DefaultSearchPath extends ToolboxesSearchPath {
    
    DefaultSearchPath(final Path addOnsInstallationFolder) {
        super(addOnsInstallationFolder);
    }
    
    @Override
    public boolean addFolders(final Set<Path> entries) throws Exception {
        add(addOnsInstallationFolder, entries);
        return true;
    }
    
    @Override
    public boolean removeFolders(final Set<Path> entries) throws Exception {
        // An empty set is passed through unfiltered here.
        remove(addOnsInstallationFolder, entries);
        return true;
    }
}
