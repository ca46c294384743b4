/*
 * Uninstalls a toolbox folder. If its root exists, it finds the toolbox's metadata file,
 * uninstalls its apps through AppsInstaller, deletes the metadata, removes from the MATLAB search
 * path every directory at or under the root, and then force-deletes the root. All steps share one
 * try block, so the first failure stops the rest. An IOException leads to a dialog chosen from
 * whether the metadata file survived and from the subclass's reinstalling answer; any other
 * exception is only logged.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.addons.AddonsViewClient;
import com.mathworks.addons.ViewClientName;
import com.mathworks.addons.util.FolderNameUtils;
import com.mathworks.addons.util.MatlabDesktopUtils;
import com.mathworks.jmi.MatlabPath;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.mlservices.MatlabDesktopServices;
import com.mathworks.util.Log;

import java.awt.Component;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.io.FileUtils;

abstract class UninstallationTask {

    private static final String RESOURCE_FILE =
        "com.mathworks.toolboxmanagement.resources.RES_ToolboxManagement";

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(RESOURCE_FILE);

    private final Path toolboxRoot;
    private final Path installationFolder;

    UninstallationTask(Path toolboxRoot,
                       Path installationFolder) {
        this.toolboxRoot      = toolboxRoot;
        this.installationFolder = installationFolder;
    }

    void execute() {
        Path metadata = null;

        try {
            // A missing root means nothing is done and no dialog is shown.
            if (Files.exists(toolboxRoot)) {
                metadata = ManagerUtils.retrieveMetadataFileFor(toolboxRoot);
                // Without a metadata file the app and path steps are skipped, but the root is
                // still deleted.
                if (metadata != null) {
                    uninstallApps(metadata);
                    deleteFile(metadata);
                    removeFromPath(toolboxRoot);
                }

                deleteToolboxRoot();
            }
        } catch (IOException e) {
            displayFailureDialog(metadata);
        } catch (Exception e) {
            Log.logException(e);
        }
    }

    private void displayFailureDialog(Path metadata) {
        Component component = getParent();
        // A metadata file still on disk means its deletion never completed, so an error dialog is
        // shown.
        if (metadata != null && Files.exists(metadata)) {
            ManagerUtils.showErrorDialog(MessageFormat.format(
                RESOURCE_BUNDLE.getString("uninstall.ioexception.error"), toolboxRoot),
                component, RESOURCE_BUNDLE.getString("uninstall.errordialog.title"));
        } else if (!reinstalling() ||
            FolderNameUtils.doesUserCreatedFileOrFolderExists(toolboxRoot)) {
            // Reached when not reinstalling, or when user-created files remain under the root; a
            // reinstall with none left fails silently.
            ManagerUtils.showInformationDialog(
                RESOURCE_BUNDLE.getString("uninstall.informationdialog.title"),
                MessageFormat.format(
                    RESOURCE_BUNDLE.getString("uninstall.ioexception.info"), toolboxRoot),
                component);
        }
    }

    /**
     * Answered by subclasses; it only affects which failure dialog appears.
     */
    protected abstract boolean reinstalling();

    /**
     * Dialogs are parented on the Add-Ons manager view while it is open, otherwise on the desktop
     * frame.
     */
    private static Component getParent() {
        return (Component) (MatlabDesktopUtils.isAddonsManagerOpen() ?
              ((AddonsViewClient) MatlabDesktopServices
                .getDesktop()
                .getClientByName(ViewClientName.ADDONS_MANAGER.toString()))
                .getAddonsViewComponent()
            : MatlabDesktopUtils.getMatlabDesktopFrame());
    }

    private static void uninstallApps(Path metadata) {
        AppsInstaller.uninstallApps(new AddonPackage(metadata.toFile()));
    }

    private static void deleteFile(Path file) throws Exception {
        FileUtils.forceDelete(file.toFile());
    }

    private void removeFromPath(Path toolboxRoot) throws Exception {
        final SearchPath searchPath = new SearchPath();
        // With root and root/sub both on the path, both are collected and removed in one call.
        final Set<Path> toolboxDirectoriesAddedToPath = getToolboxDirectoriesAddedToPath(toolboxRoot);

        if (!toolboxDirectoriesAddedToPath.isEmpty()) {
            searchPath.remove(installationFolder, toolboxDirectoriesAddedToPath);
        }
    }

    /**
     * Return the set of path elements added as a result of installing this toolbox.
     *
     * @return the set of directories added to the MATLAB path when this toolbox was installed.
     */
    static Set<Path> getToolboxDirectoriesAddedToPath(Path toolboxRoot) throws IOException {
        final List<MatlabPath.PathEntry> pathEntries = MatlabPath.getPathEntries();
        // LinkedHashSet keeps path order and drops entries that resolve to the same directory
        // twice.
        final Set<Path> toolboxDirectoriesAddedToPath = new LinkedHashSet<>();

        for (MatlabPath.PathEntry entry : pathEntries) {
            // Uses the entry's currently resolved location, not its raw text.
            final Path directory = entry.getCurrentlyResolvedPath().toPath();

            // Unless the two paths are equal, isSameFile reads both, so an entry that no longer
            // exists is skipped rather than raising IOException.
            if (Files.exists(directory)
                && (Files.isSameFile(directory, toolboxRoot) || isDescendant(directory, toolboxRoot))) {
                toolboxDirectoriesAddedToPath.add(directory);
            }
        }

        return toolboxDirectoriesAddedToPath;
    }

    /**
     * Starts at the parent, so a path is never its own descendant; for root/a/b it checks root/a,
     * then root, which matches. isSameFile also matches links or other spellings of the root.
     */
    private static boolean isDescendant(Path descendant, Path summit) throws IOException {
        Path ancestor = descendant.getParent();
        while (ancestor != null) {
            if (Files.isSameFile(ancestor, summit)) {
                return true;
            } else {
                ancestor = ancestor.getParent();
            }
        }

        return false;
    }

    private void deleteToolboxRoot() throws IOException {
        // Removes the folder and everything in it, throwing IOException when that fails.
        FileUtils.forceDelete(toolboxRoot.toFile());
    }
}
