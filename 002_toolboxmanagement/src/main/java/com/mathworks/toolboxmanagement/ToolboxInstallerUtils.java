package com.mathworks.toolboxmanagement;

import static com.mathworks.addons_import_api.InstallCompletionStatus.FAILURE;
import static com.mathworks.addons_import_api.InstallCompletionStatus.SUCCESS;

import com.mathworks.addons.util.FolderNameUtils;
import com.mathworks.addons.util.settings.InstallationFolderUtils;
import com.mathworks.addons_import_api.InstallCompletionObserver;
import com.mathworks.addons_import_api.InstallCompletionStatus;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.mvm.exec.MvmExecutionException;
import com.mathworks.services.settings.SettingException;
import com.mathworks.util.FileAttributeUtils;
import com.mathworks.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Set;

import org.apache.commons.io.FileUtils;

/**
 * Utility methods for installing toolboxes from mltbx files.
 */
final class ToolboxInstallerUtils {

  /**
   * Static utility; no instances.
   */
  private ToolboxInstallerUtils() { }

  /**
   * Installs the toolbox packaged in {@code mltbx} file.
   *
   * @param mltbxFile An {@code mltbx} file.
   * @param installCompletionObservers observers of the installation
   * @return a status {@link InstallCompletionStatus#SUCCESS} if installation was successful
   * and {@link InstallCompletionStatus#FAILURE} otherwise.
   * @throws Exception
   */
  static InstallCompletionStatus install(File mltbxFile, Collection<InstallCompletionObserver> installCompletionObservers) throws Exception {
    AddonPackage addonPackage = new AddonPackage(mltbxFile);

    Path toolboxHome = createToolboxInstallationPath(addonPackage, InstallationFolderUtils.getInstallationFolder());

    Path sourceCodeFolder = FolderNameUtils.getCodeFolderFor(toolboxHome);
    Path metadataFolder = FolderNameUtils.getMetadataFolderFor(toolboxHome);

    // Files are extracted before the search path is updated, since the path folders are computed
    // from toolboxHome.
    extractFiles(sourceCodeFolder, addonPackage);
    boolean isSuccessful = addToolboxToPath(addonPackage, toolboxHome);

    InstallCompletionStatus installStatus;
    if (isSuccessful) {
      installApps(toolboxHome, addonPackage);
      // The .mltbx copy is made only after the path step succeeded, so a toolbox that failed to go
      // on the path never gets a metadata copy.
      copyMltbxToMetadataFolder(mltbxFile, metadataFolder);
      InstallationFolderUtils.initializeSetting();
      installStatus = SUCCESS;
    } else {
      // A failed path update removes the whole toolbox home, including the files extracted above.
      abortInstallation(toolboxHome);
      installStatus = FAILURE;
    }
    return installStatus;
  }

  /**
   * Gets the unique installation path for the toolbox inside the toolboxes home folder,
   * creating the toolboxes home folder if it does not exist yet.
   *
   * @param addonPackage package of the toolbox to be installed
   * @return the unique installation path for the toolbox
   * @throws InterruptedException
   * @throws SettingException
   * @throws MvmExecutionException
   * @throws IOException
   */
  static Path createToolboxInstallationPath(AddonPackage addonPackage, Path installationFolder)
      throws InterruptedException, SettingException, MvmExecutionException, IOException {

    Path toolboxesHome = ManagerUtils.getToolboxesHome(installationFolder);
    // The toolboxes home is created on the first install into this installation folder.
    if (!Files.exists(toolboxesHome)) {
      Files.createDirectories(toolboxesHome);
    }

    String toolboxName = getToolboxName(addonPackage);
    // The folder name derives from the toolbox name in the package metadata.
    return FolderNameUtils.createAddonInstallationPath(toolboxesHome, toolboxName);
  }

  /**
   * Extracts the files packaged in {@code addonPackage} to {@code sourceCodeFolder}.
   */
  private static void extractFiles(Path sourceCodeFolder, AddonPackage addonPackage) {
    addonPackage.extractAllFiles(sourceCodeFolder.toString());
  }

  /**
   * Tries to add the toolbox to the MATLAB Search Path.
   *
   * @return {@code true} if the toolbox is successfully added to the Search Path.
   */
  private static boolean addToolboxToPath(AddonPackage addonPackage, Path toolboxHome) throws Exception {
    Set<Path> searchPathFolders = ManagerUtils.getMatlabPathListForToolbox(addonPackage, toolboxHome);
    return new SearchPath().add(InstallationFolderUtils.getInstallationFolder(), searchPathFolders);
  }

  /** Gets the name of the toolbox. */
  private static String getToolboxName(AddonPackage addonPackage) {
    return addonPackage.getProperties().getName();
  }

  /**
   * Installs the apps contained in the toolbox's source code folder.
   */
  private static void installApps(Path toolboxhome, AddonPackage addonPackage) {
    Path sourceCodeFolder = FolderNameUtils.getCodeFolderFor(toolboxhome);
    AppsInstaller.installApps(sourceCodeFolder.toFile(), addonPackage);
  }

  /**
   * Copies the mltbx file to a metadata folder.
   *
   * @param mltbxFile the installed toolbox file to be copied
   * @param metadataFolder the metadata folder to which the toolbox file is copied
   */
  private static void copyMltbxToMetadataFolder(File mltbxFile, Path metadataFolder) throws IOException {
    try {
      Files.createDirectories(metadataFolder);
      // The metadata folder is hidden from ordinary folder listings.
      FileAttributeUtils.setHidden(metadataFolder);
      // false: the copy does not keep the original file's modification date.
      FileUtils.copyFileToDirectory(mltbxFile, metadataFolder.toFile(), false);
    } catch (Exception ex) {
      // Any failure here deletes the metadata folder's parent and everything under it, then
      // fails the installation.
      abortInstallation(metadataFolder.getParent());
      throw ex;
    }
  }

  private static void abortInstallation(Path toolboxHome) {
    try {
      // forceDelete removes the folder recursively; a failure is only logged, so partial files can
      // remain.
      FileUtils.forceDelete(toolboxHome.toFile());
    } catch (IOException e) {
      Log.logException(e);
    }
  }
}
