/*
 * Base for the toolbox Java class path handlers, which JavaPathFactory picks by install type and
 * which implement adding and removing themselves. It holds the add-ons installation folder and
 * names the Java entries file inside a given folder. It also builds the set of Java path folders
 * for every installed toolbox by reading each installed metadata file.
 */
package com.mathworks.toolboxmanagement.path;

import com.mathworks.addons_search_path_writer.AddonsJavaPath;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.toolboxmanagement.util.ManagerUtils;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class ToolboxesJavaPath extends AddonsJavaPath {
    
    protected final Path addOnsInstallationFolder;
    
    private final String JAVA_PATH_FILE = ".toolboxJavaEntries";
    
    protected ToolboxesJavaPath(final Path addOnsInstallationFolder) {
        this.addOnsInstallationFolder = addOnsInstallationFolder;
    }
    
    public abstract boolean addFolders(final Set<Path> entries) throws Exception;
    
    public abstract boolean removeFolders(final Set<Path> entries) throws Exception;
    
    protected Path getPathFileLocation(final Path addOnsInstallationFolder) throws Exception {
        // The file sits directly in the folder passed in, which need not be the field; for
        // example, folder /addons gives /addons/.toolboxJavaEntries.
        return addOnsInstallationFolder.resolve(JAVA_PATH_FILE);
    }
    
    protected Set<Path> collectFoldersForSearchPath() throws Exception {
        return getEntriesToAddToPathForAllOf(ManagerUtils.retrieveAllInstalledMltbxFiles(addOnsInstallationFolder));
    }
    
    private static Set<Path> getEntriesToAddToPathForAllOf(final Collection<Path> metaDataFiles) throws IOException {
        // LinkedHashSet keeps metadata file order and stores a folder listed by two toolboxes
        // once, at its first position.
        final Set<Path> entries = new LinkedHashSet<>();
        for (Path metaDataFile : metaDataFiles) {
            entries.addAll(getFoldersToAddToPathFor(metaDataFile));
        }
        return entries;
    }
    
    private static Collection<Path> getFoldersToAddToPathFor(final Path metaDataFile) throws IOException {
        return ManagerUtils.getJavaPathListForToolbox(new AddonPackage(metaDataFile.toFile()), ManagerUtils.getToolboxRootForMetadataFile(metaDataFile));
    }
    
}
