/*
 * Static helpers for toolbox installs. They turn a package's relative MATLAB paths into absolute
 * ones under the install's code folder, and find the .mltbx metadata file of an installed toolbox
 * and walk back to its root. They also show information and error dialogs. Each dialog helper
 * queues its work with SwingUtilities.invokeLater, so it can be called from any thread and returns
 * before the dialog appears.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.addons.util.FolderNameUtils;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.toolbox.shared.computils.exceptions.ErrorDialog;

import java.awt.Component;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FilenameUtils;

public final class ManagerUtils {

    public static final String TOOLBOXES = "Toolboxes";
    public static final String MLTBX = "mltbx";
    private static final String RESOURCE_FILE = "com.mathworks.toolboxmanagement.resources.RES_ToolboxManagement";
    /**
     * Loaded once when the class is initialised. If the bundle is missing, the class cannot be
     * initialised at all.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(RESOURCE_FILE);

    private ManagerUtils() {}

    static Set<Path> getMatlabPathListForToolbox(AddonPackage toolboxPackage, Path toolboxInstallDir) throws IOException {
        return convertRelativeToAbsolute(toolboxInstallDir, toolboxPackage.getConfiguration().getMatlabPaths());
    }

    /**
     * Each relative entry is joined onto the code folder of the install. For example, "a/b"
     * becomes <codeFolder>/a/b. The LinkedHashSet keeps the input order and drops duplicate
     * results. An empty list gives an empty set.
     */
    static Set<Path> convertRelativeToAbsolute(Path toolboxInstallDir, List<String> pathsToConvert) {
        Set<Path> toolboxPathListAbsolute = new LinkedHashSet<>();
        for(String toolboxPathRelative : pathsToConvert) {
            Path resolvedPath = Paths.get(FolderNameUtils.getCodeFolderFor(toolboxInstallDir).toString(), toolboxPathRelative);
            toolboxPathListAbsolute.add(resolvedPath);
        }
        return toolboxPathListAbsolute;
    }

    public static Path getToolboxesHome(Path path) {
        // Example: /home/u becomes /home/u/Toolboxes.
        return path.resolve(TOOLBOXES);
    }

    static void showInformationDialog(final String title, final String message, final Component parent) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ToolboxmanagementInformationDialog dialog = new ToolboxmanagementInformationDialog(title, message, parent);
                dialog.show();
            }
        });
    }

    static void showErrorDialog(final String errorMessage, final Component parent, final String title) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ToolboxmanagementErrorDialog dialog = new ToolboxmanagementErrorDialog(errorMessage, parent, title);
                dialog.show();
            }
        });
    }

    /**
     * Only the direct children of the metadata folder are checked. The first one with the mltbx
     * extension, in directory-stream order, is returned. The result is null if the folder does not
     * exist or nothing matches. Try-with-resources closes the stream even after the early break.
     */
    static Path retrieveMetadataFileFor(Path toolboxInstallDir) throws IOException {
        Path metadataFile = null;
        Path metadataFolder = FolderNameUtils.getMetadataFolderFor(toolboxInstallDir);

        if (Files.exists(metadataFolder)) {
            try (DirectoryStream<Path> stream = Files.newDirectoryStream(metadataFolder)) {
                for (Path path : stream) {
                    if (FilenameUtils.isExtension(path.toString(), MLTBX)) {
                        metadataFile = path;
                        break;
                    }
                }
            }
        }

        return metadataFile;
    }

    /**
     * Example: root/meta/pkg.mltbx gives root. A path with fewer than two parents gets a null from
     * the first getParent and then throws NullPointerException.
     */
    static Path getToolboxRootForMetadataFile(Path metadataFile) {
        // metadata_folder/../..
        return metadataFile.getParent().getParent();
    }

    public static void showInstallationErrorDialog(final Component parent) {
        // Both strings are looked up on the calling thread, before invokeLater. A missing key
        // therefore throws MissingResourceException to the caller instead of on the event thread.
        final String title = RESOURCE_BUNDLE.getString("installationErrorDialog.title");
        final String message = RESOURCE_BUNDLE.getString("installationErrorDialog.message");

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ErrorDialog dialog = new ErrorDialog(title, message, parent);
                // The fixed component name lets the dialog be found by name.
                dialog.setName(InstallerSwingComponentName.INSTALLATION_ERROR_DIALOG.toString());
                dialog.show();
            }
        });
    }
    
}
