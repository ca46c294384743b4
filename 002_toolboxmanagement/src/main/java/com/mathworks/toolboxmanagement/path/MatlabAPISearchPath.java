/*
 * MATLAB API variant of the toolbox search path, which works through the search path file instead
 * of the inherited add and remove.
 */
package com.mathworks.toolboxmanagement.path;

import java.nio.file.Path;
import java.util.Set;

final class MatlabAPISearchPath extends ToolboxesSearchPath {
    
    MatlabAPISearchPath(final Path addOnsInstallationFolder) {
        super(addOnsInstallationFolder);
    }
    
    @Override
    public boolean addFolders(final Set<Path> entries) throws Exception {
        addFoldersToSearchPathFile(addOnsInstallationFolder, entries);
        return true;
    }
    
    @Override
    public boolean removeFolders(final Set<Path> entries) throws Exception {
        // Only the add-ons folder is passed, so the entries argument is not read when removing.
        updateSearchPathFile(addOnsInstallationFolder);
        return true;
    }
}
