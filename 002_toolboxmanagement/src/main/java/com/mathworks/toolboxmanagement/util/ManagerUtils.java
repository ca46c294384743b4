package com.mathworks.toolboxmanagement.util;

import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.addons_common.util.FolderNameUtils;
import com.mathworks.addons_common.util.MatlabDesktopUtils;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.mvm.exec.MvmExecutionException;
import com.mathworks.mwswing.MJOptionPane;
import com.mathworks.services.settings.SettingException;
import com.mathworks.toolboxmanagement.AddOnInstallationObservers;
import com.mathworks.toolboxmanagement.ToolboxPathNotFoundException;
import com.mathworks.toolboxmanagement.UninstallCompletionStatus;
import com.mathworks.widgets.desk.DTFrame;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FilenameUtils;

/**
 * Provides utility functions to the Toolbox Manager.
 */
public final class ManagerUtils {

    /**
     * Toolboxes folder
     */
    public static final String TOOLBOXES = "Toolboxes";

    /**
     * Toolbox extension.
     */
    public static final String MLTBX = "mltbx";

    private static final String RESOURCE_FILE =
        "com.mathworks.toolboxmanagement.resources.RES_ToolboxManagement";
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(RESOURCE_FILE);

    /** Name of the toolbox specific desktop toolset file */
    public static final String TOOLBOX_TOOLSET_FILE = "DesktopToolset.xml";
    public static final String TOOLBOX_TOOLSET_FILE_METADATA = "toolboxToolSetFile";

    private ManagerUtils() {

    }

    /**
     * Internal API. do not use.
     *
     * @param ap mltbx file
     * @param installRoot location of the toolbox
     * @return a set of matlab path required for this toolbox
     * @throws IOException if there is a problem
     */
    public static Set<Path> getMatlabPathListForToolbox(final AddonPackage ap, final Path installRoot)
        throws IOException {
        return convertRelativeToAbsolute(installRoot, ap.getConfiguration().getMatlabPaths());
    }

    /**
     * Internal API. do not use.
     *
     * @param ap mltbx file
     * @param installRoot location of the toolbox
     * @return a set of java path required for this toolbox
     * @throws IOException if there is a problem
     */
    public static Set<Path> getJavaPathListForToolbox(final AddonPackage ap, final Path installRoot)
        throws IOException {
        return convertRelativeToAbsolute(installRoot, ap.getConfiguration().getJavaClassPaths());
    }

    static Set<Path> convertRelativeToAbsolute(final Path contentRoot, final List<String> paths) {
        final Set<Path> absolutePathSet = new LinkedHashSet<>();
        for (final String relative : paths) {
            absolutePathSet.add(Paths.get(FolderNameUtils.getCodeFolderFor(contentRoot).toString(), relative));
        }
        return absolutePathSet;
    }

    /**
     * Get the top-level installation directory for all toolboxes.
     *
     * @param matlabUserRoot
     * @return the directory where toolboxes are installed
     */
    public static Path getToolboxesHome(final Path matlabUserRoot) {
        return matlabUserRoot.resolve(TOOLBOXES);
    }

    /**
     * Shows an information dialog on MATLAB desktop.
     *
     * @param windowTitle window title.
     * @param message information message.
     */
    public static void showInformationDialog(final String windowTitle, final String message) {
        showMJOptionPaneDialog(windowTitle, message, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Shows an error dialog on MATLAB desktop.
     *
     * @param windowTitle window title.
     * @param message error message.
     */
    public static void showErrorDialog(final String windowTitle, final String message) {
        showMJOptionPaneDialog(windowTitle, message, JOptionPane.ERROR_MESSAGE);
    }

    /*
     * Helper method to show a dialog on MATLAB Desktop.
     */
    private static void showMJOptionPaneDialog(final String title, final String message, final int type) {
        // this is the parent for MessageDialog, if null then it goes to the
        // center of primary monitor.
        final DTFrame parent = MatlabDesktopUtils.getMatlabDesktopFrame();
        final Runnable runnable = new Runnable() {
            public void run() {
                MJOptionPane.showMessageDialog(parent, message, title, type);
            }
        };
        SwingUtilities.invokeLater(runnable);
    }
    
    public static void showUninstallationInformationDialog(String message) {
        showInformationDialog(getUninstallationInfoDialogTitle(),message);
    }
    
    public static void showInstallationErrorDialog(String message) {
        showErrorDialog(getInstallationErrorDialogTitle(),message);
    }
    
    public static void showUninstallationErrorDialog(String message) {
        showErrorDialog(getUninstallationErrorDialogTitle(),message);
    }

    /**
     *
     * @param installedLocation Path to the installed root folder for a toolbox
     * @return Path to the first .mltbx file in the metadata folder of the toolbox installation root folder.
     * Returns null if the metadata folder or such a file is not found
     * @throws IOException
     */
    public static Path retrieveMetadataFileFor(final Path installedLocation) throws IOException {
        final Path metadataFolder = FolderNameUtils.getMetadataFolderFor(installedLocation);
        if (Files.exists(metadataFolder)) {
            try (final DirectoryStream<Path> metaDataFiles = Files.newDirectoryStream(metadataFolder)) {
                final Iterator<Path> pathIterator = metaDataFiles.iterator();
                while (pathIterator.hasNext()) {
                    final Path metaDataFile = pathIterator.next();
                    if (FilenameUtils.isExtension(metaDataFile.toString(), ManagerUtils.MLTBX)) {
                        return metaDataFile;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Retrieve the identifier for the Toolbox package
     *
     * @param path The toolbox (.mltbx) file
     * @return The identifier for this toolbox
     * @throws IOException
     */
    public static String getToolboxIdentifier(final File path) throws IOException {
        if (path.exists()) {
            return new AddonPackage(path).getProperties().getGuid();
        } else {
            throw new IOException("Toolbox package file [" + path.toString()
                + "] does not exist, unable to retrieve identifier!");
        }
    }

    /**
     * Get the toolbox root directory for a metadata file
     *
     * @param metaDataFile The absolute path to the metadata file
     * @return The corresponding toolbox root
     */
    public static Path getToolboxRootForMetadataFile(final Path metaDataFile) {
        return metaDataFile.getParent().getParent();
    }

    /**
     * Generates a string identifier for this installation, based on the absolute path to the
     * MLTBX file and its last modified date.
     *
     * @param mltbx
     * @return A string identifier for this installation
     */
    public static String generateInstallationIdentifier(final Path mltbx) throws IOException {
        final Date lastModifiedDate = new Date(Files.getLastModifiedTime(mltbx).toMillis());
        return mltbx.toAbsolutePath().toString() + "|" + lastModifiedDate.getTime();
    }

    /**
     * @return the toolset file in the code folder of the toolbox that owns the given metadata file.
     */
    public static File getToolboxToolsetForMetadataFile(final Path metadataFile) {
        final Path metadataFolder = FolderNameUtils.getCodeFolderFor(getToolboxRootForMetadataFile(metadataFile));
        return new File(metadataFolder.toFile(), TOOLBOX_TOOLSET_FILE);
    }

    /**
     * @deprecated Use {@link #getToolboxPathForToolboxWithIdentifier(String, Path)} instead.
     */
    @Deprecated
    public static Path getToolboxPath(final String identifier, final Path matlabUserRoot) throws Exception {
        final Path toolboxPath = getToolboxPathForToolboxWithIdentifier(identifier, matlabUserRoot);
        if (toolboxPath == null) {
            throw new ToolboxPathNotFoundException("No installed toolbox found with identifier : " + identifier);
        }
        return toolboxPath;
    }

    /**
     * Get the toolbox path for a toolbox with the specified identifier.
     */
    public static Path getToolboxPathForToolboxWithIdentifier(final String identifier,final Path matlabUserRoot) throws Exception {
        final Collection<Path> metaDataFiles = retrieveAllInstalledMltbxFiles(matlabUserRoot);
        for (final Path metaDataFile : metaDataFiles) {
            if (new AddonPackage(metaDataFile.toFile()).getProperties().getGuid().equalsIgnoreCase(identifier)) {
                return getToolboxRootForMetadataFile(metaDataFile);
            }
        }
        return null;
    }

    public static Collection<Path> retrieveAllInstalledMltbxFiles(final Path matlabUserRoot)
        throws SettingException, MvmExecutionException, InterruptedException, IOException {
        final Collection<Path> metaDataFiles = new HashSet<>();
        final Path toolboxesHome = getToolboxesHome(matlabUserRoot);
        if (Files.exists(toolboxesHome)) {
            try (DirectoryStream<Path> roots = retrieveAllToolboxRootsIn(toolboxesHome)) {
                for (final Path root : roots) {
                    final Path metaDataFile = retrieveMetadataFileFor(root);
                    if (metaDataFile != null) {
                        metaDataFiles.add(metaDataFile);
                    }
                }
            }
        }
        return metaDataFiles;
    }

    public static DirectoryStream<Path> retrieveAllToolboxRootsIn(Path toolboxesHome) throws IOException {
        return Files.newDirectoryStream(toolboxesHome, new DirectoryStream.Filter<Path>() {
            @Override
            public boolean accept(Path entry) throws IOException {
                // The assumption here is that all directories correspond to toolbox installation root folders
                return Files.isDirectory(entry);
            }
        });
    }
    
    public static ResourceBundle getToolboxManagementResourceBundle(){
        return RESOURCE_BUNDLE;
    }
    
    public static String getInstallationFailureGeneralMessage(){
        return getToolboxManagementResourceBundle().getString("installationErrorDialog.message");
    }
    
    public static String getInstallationFailureAccessDeniedMessage(){
        return getToolboxManagementResourceBundle().getString("installationErrorDialog.installationPathNotAccessible");
    }
    
    private static String getInstallationErrorDialogTitle() {
        return getToolboxManagementResourceBundle().getString("installationErrorDialog.title");
    }
    
    private static String getUninstallationInfoDialogTitle() {
        return getToolboxManagementResourceBundle().getString("uninstall.informationdialog.title");
    }
    
    private static String getUninstallationErrorDialogTitle() {
        return getToolboxManagementResourceBundle().getString("uninstall.errordialog.title");
    }
   
    public static void notifyInstallSucceeded(InstalledAddon ia) {
        AddOnInstallationObservers.notifyInstalled(ia);
    }
    
    public static void notifyInstallFailed(String identifier, String errorMessage) {
        if (null != identifier) {
            AddOnInstallationObservers.notifyInstallFailed(identifier, errorMessage);
        } else {
            showInstallationErrorDialog(errorMessage);
        }        
    }
    
    public static void notifyUninstallSucceeded(InstalledAddon ia) {
        AddOnInstallationObservers.notifyUninstalled(ia);
    }
    
    public static void notifyUninstallPartiallySucceeded(InstalledAddon ia, String message) {
        AddOnInstallationObservers.notifyUninstalled(ia, message);
    }

    /**
     * Notifies only the add-on framework observer, if there is one, of the uninstall.
     * 
     * @param ia
     */
    public static void notifyInstalledAddOnCacheOfUninstallPartiallySucceeded(InstalledAddon ia) {
        if (AddOnInstallationObservers.accessAddOnFrameworkObserver() != null) {
            AddOnInstallationObservers.accessAddOnFrameworkObserver().notifyUninstalled(ia);
        }
    }
    
    public static void notifyUninstallFailed(String identifier, String errorMessage, UninstallCompletionStatus status) {
        if (null != identifier) {
            AddOnInstallationObservers.notifyUninstallFailed(identifier,errorMessage);
        } else {
            showErrorDialog(status.getTitle(),errorMessage);
        }        

        
    }
    
}
