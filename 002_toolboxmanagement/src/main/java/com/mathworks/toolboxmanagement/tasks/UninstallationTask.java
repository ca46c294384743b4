/*
 * Shared uninstall sequence for a toolbox folder; subclasses decide only whether the uninstall is
 * part of a reinstall. uninstallFrom reads the folder's metadata file, then removes, in order, the
 * toolbox's tools and apps, the metadata, its code folders on the MATLAB and Java paths, and the
 * folder itself. Failures are mapped to an UninstallCompletionStatus, shown to the user depending
 * on install type, and returned.
 */
package com.mathworks.toolboxmanagement.tasks;

import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.addons_common.util.FolderNameUtils;
import com.mathworks.jmi.ClassLoaderManager;
import com.mathworks.jmi.MatlabPath;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.toolboxmanagement.InstallType;
import com.mathworks.toolboxmanagement.InstalledAddonConverter;
import com.mathworks.toolboxmanagement.UninstallCompletionStatus;
import com.mathworks.toolboxmanagement.path.JavaPathFactory;
import com.mathworks.toolboxmanagement.path.SearchPathFactory;
import com.mathworks.toolboxmanagement.path.ToolboxesJavaPath;
import com.mathworks.toolboxmanagement.path.ToolboxesSearchPath;
import com.mathworks.toolboxmanagement.util.ManagerUtils;
import com.mathworks.toolboxmanagement.util.ToolstripUtils;
import com.mathworks.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;

public abstract class UninstallationTask{
    
    /**
     * Add-ons root for which the search path and Java path handlers are built.
     */
    protected Path addOnsInstallationFolder;
    
    public UninstallationTask(final Path addOnsInstallationFolder) {
        this.addOnsInstallationFolder = addOnsInstallationFolder;
    }
    
    /**
     * Errors reading the metadata file or its identifier go to the outer catch; anything thrown
     * during the removal steps goes to the inner catches, where the identifier is already known
     * for failure notices.
     */
    public UninstallCompletionStatus uninstallFrom(final Path toolboxInstallationFolder, final InstallType installType) {
        InstalledAddon installedAddon = null;
        Path metaDataFile = null;
        try {
            metaDataFile = ManagerUtils.retrieveMetadataFileFor(toolboxInstallationFolder);
            final String toolboxIdentifier = ManagerUtils.getToolboxIdentifier(metaDataFile.toFile());
            try {
                unregisterApps(metaDataFile);
                // Converted before deleteMetadata, because the conversion reads the metadata file
                // that the later step removes.
                installedAddon = InstalledAddonConverter.convert(metaDataFile.toFile());
                uninstallApps(installType, metaDataFile);
                deleteMetadata(metaDataFile);
                // Only the toolbox's code folder is matched against path entries, not the whole
                // installation folder.
                removeFromPath(FolderNameUtils.getCodeFolderFor(toolboxInstallationFolder), installType);
                deleteToolboxInstallationFolder(toolboxInstallationFolder);
                ManagerUtils.notifyUninstallSucceeded(installedAddon);
                return UninstallCompletionStatus.SUCCESS;
            } catch (final IOException ex  ) {
                // The cause is read from what is left on disk: if deleteToolboxInstallationFolder
                // fails, no metadata file remains, so the result is MANUAL_CLEANUP_NEEDED, or
                // INCOMPLETE when reinstalling with no user-created files.
                final UninstallCompletionStatus status = determineCauseForIOException(toolboxInstallationFolder, metaDataFile);
                if (installType.shouldDisplayInstallationPathInAccessibleExceptionDialog()) {
                    // Metadata is deleted after the conversion, so on a partial cleanup
                    // installedAddon has normally been set for this notice.
                    if (status.equals(UninstallCompletionStatus.MANUAL_CLEANUP_NEEDED)) {
                        ManagerUtils.notifyUninstallPartiallySucceeded(installedAddon, status.getMessage(toolboxInstallationFolder.toString()));
                    } else {
                        ManagerUtils.notifyUninstallFailed(toolboxIdentifier, status.getMessage(toolboxInstallationFolder.toString()), status);
                    }
                } else {
                    // Without the dialog, only a partial success is passed on, to the installed
                    // add-on cache; other statuses are returned silently.
                    if (status.equals(UninstallCompletionStatus.MANUAL_CLEANUP_NEEDED)) {
                        ManagerUtils.notifyInstalledAddOnCacheOfUninstallPartiallySucceeded(installedAddon);
                    }
                }
                return status;
            } catch (Exception e) {
                Log.logException(e);
                // Any non-IO exception is logged and reported as FAILURE, with the dialog shown
                // only for install types that use it.
                final UninstallCompletionStatus status = UninstallCompletionStatus.FAILURE;
                if (installType.shouldDisplayInstallationPathInAccessibleExceptionDialog()) {
                    ManagerUtils.notifyUninstallFailed(toolboxIdentifier, status.getMessage(toolboxInstallationFolder.toString()), status);
                }
                return status;
            }
        } catch (final IOException ioe){
            // If the lookup itself failed, metaDataFile is still null and the cause falls to the
            // reinstall check; if only the identifier read failed, the existing file gives
            // ACCESS_DENIED. The failure is notified for every install type, with no identifier.
            final UninstallCompletionStatus status = determineCauseForIOException(toolboxInstallationFolder, metaDataFile);
            ManagerUtils.notifyUninstallFailed(null, status.getMessage(toolboxInstallationFolder.toString()), status);
            return status;
        }
    }
    
    private UninstallCompletionStatus determineCauseForIOException(final Path toolboxInstallationFolder, final Path metaDataFile) {
        if(metaDataFile != null && Files.exists(metaDataFile)) {
            // metadataFile exists. We probably lack file delete permission in that case.
            return UninstallCompletionStatus.ACCESS_DENIED;
        } else {
            // Reached only when no metadata file remains: a reinstall with no user-created files
            // left counts as INCOMPLETE, and everything else needs manual cleanup.
            if (reinstalling() && !FolderNameUtils.doesUserCreatedFileOrFolderExists(toolboxInstallationFolder)) {
                return UninstallCompletionStatus.INCOMPLETE;
            } else {
                return UninstallCompletionStatus.MANUAL_CLEANUP_NEEDED;
            }
        }
    }
    
    private void showFailureMessageDialog(final UninstallCompletionStatus error, final String toolbox_directory) {
        if (error.equals(UninstallCompletionStatus.MANUAL_CLEANUP_NEEDED)) {
            ManagerUtils.showInformationDialog(error.getTitle(), error.getMessage(toolbox_directory));
        } else if (error.equals(UninstallCompletionStatus.ACCESS_DENIED) ||
                error.equals(UninstallCompletionStatus.FAILURE)){
            ManagerUtils.showErrorDialog(error.getTitle(), error.getMessage(toolbox_directory));
        }
    }
    
    /**
     * True marks an uninstall done as part of a reinstall, the only case in which
     * determineCauseForIOException may return INCOMPLETE.
     */
    protected abstract boolean reinstalling();
    
    private void unregisterApps(final Path metaDataFile) {
        // Tools are unregistered only when the toolbox's toolset file exists; a toolbox without
        // one skips this step.
        final File toolboxToolSet = ManagerUtils.getToolboxToolsetForMetadataFile(metaDataFile);
        if(toolboxToolSet.exists()) {
            ToolstripUtils.unregisterTools(ToolstripUtils.parseToolSetContents(toolboxToolSet));
        }
    }
    
    private void uninstallApps(final InstallType installType, final Path metaDataFile) {
        final AddonPackage addOnPackage = new AddonPackage(metaDataFile.toFile());
        installType.uninstallApps(addOnPackage);
    }
    
    private void deleteMetadata(final Path metaDataFile) throws IOException {
        // forceDelete throws an IOException if the file is missing or cannot be deleted, which
        // routes to the IOException handler in uninstallFrom.
        FileUtils.forceDelete(metaDataFile.toFile());
    }
    
    /**
     * The parameter receives the code folder from uninstallFrom. Both handlers come from factories
     * keyed on install type, so MATLAB_API uses the search path file variants.
     */
    private void removeFromPath(final Path toolboxInstallationFolder, final InstallType installType) throws Exception {
        final ToolboxesSearchPath toolboxesSearchPath = SearchPathFactory.getSearchPathFor(installType, addOnsInstallationFolder);
        final Set<Path> codeFolderEntriesInMatlabPath = getCodeFolderEntriesInMatlabPath(toolboxInstallationFolder);
        // An empty MATLAB path match skips the search path handler; the Java path handler is
        // called even with an empty set.
        if(!codeFolderEntriesInMatlabPath.isEmpty()) {
            toolboxesSearchPath.removeFolders(codeFolderEntriesInMatlabPath);
        }
        final ToolboxesJavaPath toolboxesJavaPath = JavaPathFactory.getSearchPathFor(installType, addOnsInstallationFolder);
        toolboxesJavaPath.removeFolders(getCodeFolderEntriesInJavaClassPath(toolboxInstallationFolder));
    }
    
    /**
     * The code folder is resolved with toRealPath for each existing entry, so a missing code
     * folder raises an IOException once any path entry exists.
     */
    private Set<Path> getCodeFolderEntriesInMatlabPath(final Path toolboxInstallationFolder) throws IOException {
        // For example, code folder /ao/tb/code matches entries /ao/tb/code and /ao/tb/code/sub but
        // not /ao/tb/code2, because Path.startsWith compares whole name elements.
        final List<MatlabPath.PathEntry> pathEntries = MatlabPath.getPathEntries();
        final Set<Path> pathEntriesInToolboxFolder = new LinkedHashSet<>();
        for(MatlabPath.PathEntry pathEntry : pathEntries) {
            final Path currentlyResolvedPath = pathEntry.getCurrentlyResolvedPath().toPath();
            // Both sides are resolved to real paths so links and relative forms compare equal; an
            // entry that no longer exists is skipped, as toRealPath would throw. The unresolved path
            // is what gets stored.
            if(Files.exists(currentlyResolvedPath)
                && currentlyResolvedPath.toRealPath().startsWith(toolboxInstallationFolder.toRealPath())) {
                //Got a PathEntry that is within the toolbox installation folder.
                pathEntriesInToolboxFolder.add(currentlyResolvedPath);
            }
        }
        return pathEntriesInToolboxFolder;
    }
    
    private Set<Path> getCodeFolderEntriesInJavaClassPath(final Path toolboxInstallationFolder) throws IOException {
        // Class path entries are plain strings; a null or empty array yields an empty set.
        final String[] classPathEntries = ClassLoaderManager.getClassLoaderManager().getClassPath();
        final Set<Path> pathEntriesInToolboxFolder = new LinkedHashSet<>();
        if(classPathEntries != null && classPathEntries.length > 0) {
            for (String classPathEntry : classPathEntries) {
                final Path classPathAsPath = new File(classPathEntry).toPath();
                // Both sides are resolved to real paths before the prefix test; a class path entry
                // that no longer exists is skipped, as toRealPath would throw.
                if(Files.exists(classPathAsPath)
                    && classPathAsPath.toRealPath().startsWith(toolboxInstallationFolder.toRealPath())) {
                    pathEntriesInToolboxFolder.add(classPathAsPath);
                }
            }
        }
        return pathEntriesInToolboxFolder;
    }
    
    private void deleteToolboxInstallationFolder(final Path toolboxInstallationFolder) throws IOException {
        // forceDelete removes the folder with all its contents; a failure part way through leaves
        // some files behind and surfaces as an IOException.
        FileUtils.forceDelete(toolboxInstallationFolder.toFile());
    }
}
