package com.mathworks.toolboxmanagement;

import com.mathworks.addons.AddonManager;
import com.mathworks.addons.AddonManagerUtils;
import com.mathworks.addons.InstalledAddon;
import com.mathworks.addons.InstalledAddonIdentifier;
import com.mathworks.addons.util.FolderNameUtils;
import com.mathworks.addons.util.MatlabDesktopUtils;
import com.mathworks.addons.util.settings.InstallationFolderUtils;
import com.mathworks.jmi.MatlabPath;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.mladdonpackaging.AddonPackageIOException;
import com.mathworks.mvm.exec.MvmExecutionException;
import com.mathworks.services.settings.SettingException;
import com.mathworks.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.Nullable;

/**
 * An implementation of {@code AddonManager} that installs toolboxes packaged as {@code '*.mltbx'} files.
 *
 */
public final class ToolboxManager implements AddonManager {

  private static final InstalledAddon[] EMPTY_ARRAY_OF_INSTALLED_TOOLBOXES = new InstalledAddon[0];
  /**
   * Static, yet reassigned by every constructor; the static helpers below use the most recently
   * created instance and require at least one ToolboxManager to exist.
   */
  private static CustomToolboxManager customToolboxManager;

  private final ExecutorService executorService = ExecutorServiceFactory.getExecutorServiceForToolboxManagement();

  public ToolboxManager() {
    customToolboxManager = new CustomToolboxManager();
  }

  @Override
  public boolean install(String[] addonIdentifiers, String verifiedDownloadLocation, @Nullable String releaseTitle) throws IOException {
    // Exactly one identifier is accepted.
    AddonManagerUtils.confirmThereIsOnlyOneAddonIdentifierIn(addonIdentifiers);

    File mltbxFile = AddonManagerUtils.download(addonIdentifiers[0], verifiedDownloadLocation);

    try {
      //Use an installer to confirm the mltbx file is valid. If it isn't valid, an exception is thrown by the Installer.
      final Installer installerForAddonsGallery = InstallerFactory.getInstallerForAddonsGallery(mltbxFile);
      installerForAddonsGallery.install();
      return true;
    } catch (final AddonPackageIOException e) {
      ManagerUtils.showInstallationErrorDialog(MatlabDesktopUtils.getAddonsBrowserParentFrame());
    } catch (final Exception e) {
      throw new RuntimeException(e);
    }
    return false;
  }

  @Override
  public void download(String[] addonIdentifiers, String verifiedDownloadLocation) {
    throw new UnsupportedOperationException("'Download' is not supported for add-ons of type " + getAddonTypeServiced() + ".");
  }

  @Override
  public boolean uninstall(String[] addonIdentifiers) {
    AddonManagerUtils.confirmThereIsOnlyOneAddonIdentifierIn(addonIdentifiers);
    String addonIdentifier = addonIdentifiers[0];
    Runnable uninstallTask;

    try {
      Path installationFolder = InstallationFolderUtils.getInstallationFolder();
      Path toolBoxPath = getToolboxPath(addonIdentifier, installationFolder);
      uninstallTask = getUninstallTask(toolBoxPath, installationFolder);
    } catch (final ToolboxPathNotFoundException e) {
      //Do not throw if the toolbox isn't installed
      return true;
    } catch (IOException | SettingException | MvmExecutionException | InterruptedException e) {
      throw new RuntimeException(e);
    }

    // Uninstall runs on the executor; true means the task was queued, not that it finished.
    executorService.submit(uninstallTask);
    return true;
  }

  /**
   * Creates a task that uninstalls the toolbox located at {@code path}.
   */
  static Runnable getUninstallTask(Path path, Path installationFolder) {
    final UninstallationTask uninstallationTask = new DefaultUninstallationTask(path, installationFolder);
    return new Runnable() {
      @Override
      public void run() {
        uninstallationTask.execute();
      }
    };
  }

  @Override
  @SuppressWarnings({"PMD.SignatureDeclareThrowsException", "ProhibitedExceptionDeclared"})
  public InstalledAddon[] getInstalled() {
    try {
      // Blocks the caller until the task finishes; interruption or task failure is logged and
      // yields an empty array.
      return customToolboxManager.getInstalled();
    } catch (Exception e) {
      Log.logException(e);
      return EMPTY_ARRAY_OF_INSTALLED_TOOLBOXES;
    }
  }

  @Override
  public String getAddonTypeServiced() {
    return "toolbox";
  }

  @Override
  public void openFolder(String addonIdentifier) throws Exception {
    //Set the directory of MATLAB to the source code folder of the toolbox specified by addonIdentifier.
    Path toolboxPath = getToolboxPath(addonIdentifier, InstallationFolderUtils.getInstallationFolder());
    // Resolves the source code folder name against the toolbox root found by GUID.
    Path sourceCodeFolder = toolboxPath.resolve(FolderNameUtils.getSourceCodeFolderName());
    MatlabPath.setCurrentDirectory(sourceCodeFolder.toFile());
    MatlabDesktopUtils.bringMatlabToFront();
  }

  public void installUsingMltbxFile(File mltbxFile) {
    try {
      customToolboxManager.install(mltbxFile.toPath(), InstallType.DEFAULT);
    } catch (AddonPackageIOException e) {
      ManagerUtils.showInstallationErrorDialog(MatlabDesktopUtils.getMatlabDesktopFrame());
    } catch (Exception e) {
      Log.logException(e);
    }
  }

  public void installAsynchronously(String mltbxFilePath) {
    // Returns at once; the install runs later on the Swing event thread.
    SwingUtilities.invokeLater(getInstallTask(new File(mltbxFilePath)));
  }

  /**
   * Install task is to be run in the Swing event thread.
   */
  Runnable getInstallTask(final File toolboxFile) {
    return new Runnable() {
      @Override
      public void run() {
        installUsingMltbxFile(toolboxFile);
      }
    };
  }

  /**
   * Finds the path to the installed toolbox whose ID matches {@code toolboxID}.
   *
   * @param toolboxId        identifier of the toolbox (GUID).
   * @param installationFolder the folder where all add ons are installed.
   * @return the root of the toolbox.
   * @throws IOException if toolbox is not found.
   */
  public static Path getToolboxPath(String toolboxId, Path installationFolder) throws IOException {
    Collection<Path> installedMltbxFiles = getInstalledMltbxFiles(installationFolder);
    Path toolboxPath = getToolboxPathForToolboxWithIdentifier(toolboxId, installedMltbxFiles);

    // null means no metadata file had a matching GUID.
    if (toolboxPath == null) {
      String errMessage = "No installed toolbox found with identifier : " + toolboxId;
      throw new ToolboxPathNotFoundException(errMessage);
    }

    return toolboxPath;
  }

  /**
   * Retrieves the paths to all the installed metadata (*.mltbx) files in the given
   * installation folder.
   */
  private static Collection<Path> getInstalledMltbxFiles(Path installationFolder) throws IOException {
    Collection<Path> mltbxFiles;
    try {
      mltbxFiles = com.mathworks.toolboxmanagement.util.ManagerUtils.retrieveAllInstalledMltbxFiles(installationFolder);
    } catch (final MvmExecutionException | InterruptedException | IOException | SettingException e) {
      throw new IOException("Exception while trying to retrieve installed toolboxes", e);
    }
    return mltbxFiles;
  }

  /** Gets the root of a toolbox whose identifier matches {@code toolboxId}. */
  private static Path getToolboxPathForToolboxWithIdentifier(String toolboxId,
      Collection<Path> mltbxFiles) {
    for (Path mltbxFile : mltbxFiles) {
      try {
        AddonPackage mltbxFilePackage = new AddonPackage(mltbxFile.toFile());
        String guidFromMetadata = mltbxFilePackage.getProperties().getGuid();

        // GUIDs are compared ignoring case; the first match in collection order wins.
        if (guidFromMetadata.equalsIgnoreCase(toolboxId)) {
          return ManagerUtils.getToolboxRootForMetadataFile(mltbxFile);
        }
      } catch (Exception ex) {
        //Skip metadata files that cannot be read.
      }
    }

    return null;
  }

  /**
   * Checks if the installed toolboxes folder contains an entry for a toolbox
   * whose identifier matches the supplied {@code id}.
   *
   * @param id identifier of the toolbox whose installation folder is checked
   * @param installationFolder the add-ons install folder
   * @return {@code true} if such an entry exists; {@code false} otherwise
   */
  static boolean installFolderContains(String id, Path installationFolder) {
    try {
      // Any IOException, including a failure to list installed files, counts as "not installed".
      getToolboxPath(id, installationFolder);
      return true;
    } catch (IOException ex) {
      return false;
    }
  }

  @Override
  public Set<InstalledAddonIdentifier> getInstalledAddonIdentifiers() {
    try {
      return customToolboxManager.getInstallationIdentifiers().stream().map(InstalledAddonIdentifier::new).collect(Collectors.toSet());
    } catch (Exception e) {
      Log.logException(e);
      // On any failure the caller gets an empty set rather than an exception.
      return Collections.emptySet();
    }
  }

}
