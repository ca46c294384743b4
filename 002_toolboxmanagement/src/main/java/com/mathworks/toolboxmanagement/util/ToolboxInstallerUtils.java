/*
 * Installs a toolbox package into its own folder under the user's toolboxes home, and deletes that
 * folder when a step fails. install runs the steps in order: it derives the root folder from the
 * package name, extracts the package contents into the code folder, and adds the package's MATLAB
 * and Java folders to the search paths chosen by the install type. When the MATLAB path step
 * reports success, it installs apps, copies the package into the metadata folder and notifies
 * observers. Each helper that throws first deletes what was written and then rethrows, so the
 * caller sees the original exception.
 */
package com.mathworks.toolboxmanagement.util;

import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.addons_common.util.FolderNameUtils;
import com.mathworks.addons_common.util.settings.InstallationFolderUtils;
import com.mathworks.addons_import_api.InstallCompletionStatus;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.mvm.exec.MvmExecutionException;
import com.mathworks.services.settings.SettingException;
import com.mathworks.toolboxmanagement.InstallType;
import com.mathworks.toolboxmanagement.InstalledAddonConverter;
import com.mathworks.toolboxmanagement.path.JavaPathFactory;
import com.mathworks.toolboxmanagement.path.SearchPathFactory;
import com.mathworks.util.FileAttributeUtils;
import com.mathworks.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.apache.commons.io.FileUtils;

/**
 * Handles the installation of a toolbox.
 */
public final class ToolboxInstallerUtils {
    private ToolboxInstallerUtils() {
        super();
    }

    /**
     * Installs the provided toolbox package.
     *
     * @param mltbx toolbox (.mltbx) file.
     */
    public static InstallCompletionStatus install(final File mltbx, final Path matlabUserRoot,
                                                final InstallType installType) throws Exception {
        // The package is opened once and shared by every later step, and the code and metadata
        // folders are both derived from the same root path.
        final AddonPackage ap = new AddonPackage(mltbx);
        final Path toolboxRootPath = createToolboxInstallationPath(ap, matlabUserRoot);
        final Path codeFolder = FolderNameUtils.getCodeFolderFor(toolboxRootPath);
        final Path metaDataFolder = FolderNameUtils.getMetadataFolderFor(toolboxRootPath);
        extractFiles(codeFolder, ap);
        // MATLAB folders are added before Java folders, and an exception in either step removes
        // the whole root folder before it propagates.
        final boolean matlabPathAdded = addToolboxToPath(ap, toolboxRootPath, matlabUserRoot, installType);
        addToolboxToJavaPath(ap, toolboxRootPath, matlabUserRoot, installType);
        final InstallCompletionStatus installationStatus;
        if (matlabPathAdded) {
            // can only install apps if the toolbox path operation succeeded
            installApps(installType, codeFolder, ap);
            // This copy is what later lets ManagerUtils.retrieveMetadataFileFor find the install,
            // since that method returns the first .mltbx file in the metadata folder. The copy
            // keeps the original file name, which the next line relies on.
            copyMltbxToMetadataFolder(mltbx, metaDataFolder);
            final InstalledAddon ia = InstalledAddonConverter.convert(metaDataFolder.resolve(mltbx
                .getName()).toFile());

            InstallationFolderUtils.initializeSetting();

            ManagerUtils.notifyInstallSucceeded(ia);
            installationStatus = InstallCompletionStatus.SUCCESS;
        } else {
            // When the search path rejects the folders, the extracted files are deleted and the
            // failure is reported under the GUID read from the original package. A null GUID makes
            // ManagerUtils show an error dialog instead, and getToolboxIdentifier throws
            // IOException if the package file no longer exists.
            abortInstallation(toolboxRootPath);
            ManagerUtils.notifyInstallFailed(ManagerUtils.getToolboxIdentifier(mltbx),
                ManagerUtils.getInstallationFailureGeneralMessage());
            installationStatus = InstallCompletionStatus.FAILURE;
        }
        return installationStatus;
    }

    public static Path createToolboxInstallationPath(AddonPackage ap, Path matlabUserRoot)
        throws InterruptedException, SettingException, MvmExecutionException, IOException {
        final String toolboxName = getToolboxName(ap);
        final Path toolboxesHome = ManagerUtils.getToolboxesHome(matlabUserRoot);
        return FolderNameUtils.createAddonInstallationPath(toolboxesHome,toolboxName);
    }

    private static void extractFiles(final Path codeFolder, final AddonPackage ap) {
        ap.extractAllFiles(codeFolder.toString());
    }

    private static boolean addToolboxToPath(final AddonPackage ap,final Path toolboxRootPath, final Path matlabUserRoot,
                                            final InstallType installType) throws Exception {
        try {
            final Set<Path> installRelativePathList = ManagerUtils.getMatlabPathListForToolbox(ap,toolboxRootPath);
            return SearchPathFactory.getSearchPathFor(installType, matlabUserRoot).addFolders(installRelativePathList);
        } catch (Exception e) {
            // cleanup the installed folder for all sorts of exceptions.
            abortInstallation(toolboxRootPath);
            throw e;
        }
    }

    private static boolean addToolboxToJavaPath(final AddonPackage ap,final Path toolboxRootPath, final Path matlabUserRoot,
                                                final InstallType installType) throws Exception {
        try {
            final Set<Path> installRelativePathList = ManagerUtils.getJavaPathListForToolbox(ap,toolboxRootPath);
            // A package with no Java class path entries counts as success without touching the
            // Java path.
            if (installRelativePathList.isEmpty()) {
                return true;
            }
            return JavaPathFactory.getSearchPathFor(installType, matlabUserRoot).addFolders(installRelativePathList);
        } catch (Exception e) {
            // cleanup the installed folder for all sorts of exceptions.
            abortInstallation(toolboxRootPath);
            throw e;
        }
    }

    /*
     * This name is used to create the installation folder name in the toolboxes folder.
     */
    private static String getToolboxName(final AddonPackage ap) {
        // The package's name, not its GUID, is the basis of the installation folder name.
        return ap.getProperties().getName();
    }

    private static void installApps(final InstallType installType, final Path codeFolder, final AddonPackage ap) {
        installType.installApps(codeFolder, ap);
    }

    private static void copyMltbxToMetadataFolder(final File mltbx, final Path metaDataFolder) throws IOException {
        try {
            Files.createDirectories(metaDataFolder);
            // The folder is marked hidden before the copy. On failure the cleanup deletes its
            // parent, which getToolboxRootForMetadataFile also treats as the toolbox root.
            FileAttributeUtils.setHidden((metaDataFolder));
            FileUtils.copyFileToDirectory(mltbx, metaDataFolder.toFile(), false);
        } catch (final Exception anyFailure) {
            // cleanup installed folder for all sorts of exceptions
            abortInstallation(metaDataFolder.getParent());
            throw anyFailure;
        }
    }

    /**
     * Deletes the folder and everything under it. An IOException is only logged, so a failed
     * cleanup never replaces the exception or status the caller is already reporting.
     */
    private static void abortInstallation(Path root) {
        try {
            FileUtils.forceDelete(root.toFile());
        } catch (final IOException io) {
            Log.logException(io);
        }
    }

}
