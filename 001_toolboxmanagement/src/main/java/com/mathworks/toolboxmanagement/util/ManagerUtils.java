/*
 * Shared helpers for finding installed toolboxes, reading their identity, showing result dialogs
 * and passing on install and uninstall outcomes. Installed toolboxes are found either through the
 * installed add-ons cache or by scanning the Toolboxes subfolder of an installation folder, where
 * each subfolder is read as one installation. The disk scan skips folders in the legacy layout,
 * which are recognised by an mltbx file in their legacy metadata folder. Dialog helpers post their
 * work to the Swing event thread and return at once. Outcome notices go to the shared observer
 * collection, or to an error dialog when no identifier is known.
 */
package com.mathworks.toolboxmanagement.util;

import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.addons_common.exceptions.AddOnNotFoundException;
import com.mathworks.addons_common.installation_folder.InstallationFolderViewFactory;
import com.mathworks.addons_common.legacy_format_support.LegacyFolderStructureUtils;
import com.mathworks.addons_common.notificationframework.FolderRegistry;
import com.mathworks.addons_common.notificationframework.InstalledAddOnsCache;
import com.mathworks.addons_common.util.InstalledAddonMetadataUtils;
import com.mathworks.addons_common.util.MatlabDesktopUtils;
import com.mathworks.addons_metadata.AddonMetadataProviderWithFolder;
import com.mathworks.metadata_core.AddonCoreMetadata;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.mwswing.MJOptionPane;
import com.mathworks.toolboxmanagement.ToolboxManagementObserverCollection;
import com.mathworks.toolboxmanagement.UninstallCompletionStatus;
import com.mathworks.util.Log;
import com.mathworks.util.StringUtils;
import com.mathworks.widgets.desk.DTFrame;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FilenameUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ManagerUtils {

  /**
   * Name of the subfolder under an installation folder that holds one folder per installed
   * toolbox.
   */
  public static final String TOOLBOXES = "Toolboxes";
  /**
   * File extension, without the dot, that marks a legacy package file.
   */
  public static final String MLTBX = "mltbx";
  private static final String RESOURCE_FILE =
      "com.mathworks.toolboxmanagement.resources.RES_ToolboxManagement";
  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
      .getBundle(RESOURCE_FILE);
  public static final String TOOLBOX_TOOLSET_FILE = "DesktopToolset.xml";
  public static final String TOOLBOX_TOOLSET_FILE_METADATA = "toolboxToolSetFile";
  public static final String TOOLBOX_APP_GALLERY_REGISTRATION_FILE = "mltbx_app_gallery_registration.xml";

  private ManagerUtils() {
  }

  /**
   * Resolves an installed toolbox folder to its cache entry. It reads identifier and version first
   * from the current metadata format and, if either is missing, from a legacy package file, then
   * looks the pair up in the installed add-ons cache. Returns null when no metadata is found or
   * the cache has no such entry.
   */
  @Nullable
  public static InstalledAddon getInstalledAddonForToolboxInstallation(@NotNull final Path toolboxHome) {
    String identifier = null;
    String version = null;

    // try latest format
    try {
      AddonCoreMetadata addonCoreMetadata = new AddonMetadataProviderWithFolder(toolboxHome.toFile()).getAddonCoreMetadata();
      if (null != addonCoreMetadata) {
        identifier = addonCoreMetadata.getIdentifier();
        version = addonCoreMetadata.getVersion();
      }
    } catch (FileNotFoundException ignored) {
      // A FileNotFoundException ends the lookup at once, without trying the legacy format.
      return null;
    }

    if (null == identifier || null == version) {
      // could not retrieve metadata from new format within the toolbox
      // try legacy metadata folder for this installation
      try {
        Path legacyToolboxMetadata = retrieveLegacyMetadataFileFor(toolboxHome);
        if (null != legacyToolboxMetadata) {
          AddonPackage addonPackage = new AddonPackage(legacyToolboxMetadata.toFile());
          identifier = addonPackage.getProperties().getGuid();
          version = addonPackage.getProperties().getVersion();
        }
      } catch (IOException ignored) {
        // A failure while reading the legacy folder also gives null rather than passing the
        // exception on.
        return null;
      }
    }

    if (null != identifier && null != version) {
      try {
        return InstalledAddOnsCache.getInstance().retrieveAddOnWithIdentifierAndVersion(identifier, version);
      } catch (AddOnNotFoundException ignored) {
        return null;
      }
    }
    return null;
  }

  public static Path getToolboxesHome(final Path installationHome) {
    // For example, folder /x resolves to /x/Toolboxes. The path is not checked for existence.
    return installationHome.resolve(TOOLBOXES);
  }

  /**
   * Display the information dialog on Event Dispatch Thread.
   *
   * @param title         : title of the dialog.
   * @param dialogMessage : the message to be shown in the dialog
   */
  public static void showInformationDialog(String title, String dialogMessage) {
    showMJOptionPaneDialog(title, dialogMessage, MJOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Display the error dialog on Event Dispatch Thread.
   *
   * @param title         : title of the dialog.
   * @param dialogMessage : the message to be shown in the dialog
   */
  public static void showErrorDialog(String title, String dialogMessage) {
    showMJOptionPaneDialog(title, dialogMessage, MJOptionPane.ERROR_MESSAGE);
  }

  private static void showMJOptionPaneDialog(final String title, final String message,
                                             final int messageType) {
    // The parent frame is read on the calling thread, while the dialog is shown later on the event
    // dispatch thread. So this method returns before the user has seen or closed the dialog.
    final DTFrame parent = MatlabDesktopUtils.getMatlabDesktopFrame();
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        MJOptionPane.showMessageDialog(parent, message, title, messageType);
      }
    });
  }

  /**
   * To show an information dialog about uninstallation.
   *
   * @param dialogMessage : the message to be shown in the dialog
   */
  public static void showUninstallationInformationDialog(String dialogMessage) {
    showInformationDialog(getUninstallationInfoDialogTitle(), dialogMessage);
  }

  /**
   * To show a dialog when installation fails.
   *
   * @param message : the message to be shown in the dialog
   */
  public static void showInstallationErrorDialog(String message) {
    showErrorDialog(getInstallationErrorDialogTitle(), message);
  }

  /**
   * To show a dialog when uninstallation fails.
   *
   * @param message : the message to be shown in the dialog
   */
  public static void showUninstallationErrorDialog(String message) {
    showErrorDialog(getUninstallationErrorDialogTitle(), message);
  }

  /**
   * Check installed folder for legacy format.
   * Return path of metadata file if found.
   * Otherwise, return null.
   *
   * @param installationFolder The folder where the toolbox is/was installed to
   * @return Path for legacy metadata file if found, otherwise null
   * @throws IOException
   */
  public static Path retrieveLegacyMetadataFileFor(final Path installationFolder) throws IOException {
    Path legacyToolboxMetadataLocation = LegacyFolderStructureUtils.retrieveLegacyMetadataFolderIn(installationFolder);
    if (Files.exists(legacyToolboxMetadataLocation)) {
      // Directory stream order is unspecified, so with several mltbx files any one of them may be
      // returned. Try-with-resources closes the stream even on the early return.
      try (DirectoryStream<Path> legacyMetadataFolderContent = Files.newDirectoryStream(legacyToolboxMetadataLocation)) {
        for (Path path : legacyMetadataFolderContent) {
          if (FilenameUtils.isExtension(path.toString(), MLTBX)) {
            return path;
          }
        }
      }
    }
    return null;
  }

  public static Path getToolboxRootForInstalledMetadataFile(final Path installedMetadataFile) {
    // Goes up two levels, e.g. a/b/c.xml gives a, so the file must sit at least two folders deep.
    return installedMetadataFile.getParent().getParent();
  }

  /**
   * @param toolboxRoot Path where the toolbox to provide the identifier for is installed in
   * @return String identifier for the supplied installation to uniquely
   * identify the installation.
   * @throws IOException
   */
  public static String generateInstallationIdentifier(final Path toolboxRoot) throws IOException {
    // The identifier is the absolute path, a bar and the folder's last-modified time in
    // milliseconds, e.g. /t/Foo|12345. It therefore changes whenever the folder's modification
    // time changes.
    final Date lastModifiedDate = new Date(Files.getLastModifiedTime(toolboxRoot).toMillis());
    return toolboxRoot.toAbsolutePath().toString() + "|" + lastModifiedDate.getTime();
  }

  public static File getLegacyToolboxToolsetForInstallation(Path installationRoot) {
    Path metadataCodeFolderPath = LegacyFolderStructureUtils.retrieveLegacyCodeFolderIn(installationRoot);
    // The returned file is not checked for existence.
    return new File(metadataCodeFolderPath.toFile(), TOOLBOX_TOOLSET_FILE);
  }

  public static Path getCachedToolboxInstallationPath(@NotNull final String guid,
                                                      @NotNull final String version) {
    // An empty identifier or version returns null without asking the registry.
    if (StringUtils.isEmpty(guid) || StringUtils.isEmpty(version)) {
      return null;
    }

    try {
      return FolderRegistry.getInstalledFolderForAddOn(guid, version);
    } catch (AddOnNotFoundException aoe) {
      // An add-on unknown to the registry also gives null.
      return null;
    }
  }

  /**
   * Chooses which cached installation to uninstall. If the cache does not report several versions
   * for the identifier, the one entry is returned whatever version was asked for. If it does, only
   * an exact version match is returned. E.g. installed 1.0 and 2.0 with request 3.0 gives null,
   * while a sole 1.0 with request 3.0 gives 1.0.
   */
  @Nullable
  public static InstalledAddon getOptionalAddOnToUninstall(
      @NotNull final String identifier,
      @NotNull final String version) throws Exception {
    final InstalledAddOnsCache installedAddOnsCache = InstalledAddOnsCache.getInstance();
    if (!installedAddOnsCache.hasAddonWithIdentifier(identifier)) {
      return null;
    }
    InstalledAddon addonToUninstall = null;
    if (installedAddOnsCache.hasMultipleVersionsInstalled(identifier)) {
      if (installedAddOnsCache.hasAddonWithIdentifierAndVersion(identifier, version)) {
        addonToUninstall = installedAddOnsCache.retrieveAddOnWithIdentifierAndVersion(
            identifier,
            version);
      }
    } else {
      addonToUninstall = installedAddOnsCache.retrieveAddOnWithIdentifier(identifier);
    }
    return addonToUninstall;
  }

  /**
   * Filters the whole cache down to entries whose type equals Toolbox, ignoring case. The result
   * is a new list the caller may change.
   */
  @NotNull
  public static Collection<InstalledAddon> getInstalledAddonsForToolboxesFromCache() {
    final InstalledAddon[] allInstalledAddons = InstalledAddOnsCache.getInstance().getInstalledAddonsAsArray();
    final Collection<InstalledAddon> installedToolboxes = new ArrayList<InstalledAddon>();
    for (final InstalledAddon addon : allInstalledAddons) {
      if ("Toolbox".equalsIgnoreCase(addon.getType())) {
        installedToolboxes.add(addon);
      }
    }
    return installedToolboxes;
  }

  /**
   * Scans each subfolder of the Toolboxes folder and builds an installed add-on from its metadata.
   * Identifiers come from the folder path and its modification time.
   */
  @NotNull
  public static Collection<InstalledAddon> getInstalledAddonsForToolboxesFromDisk(
      @NotNull final Path installationFolder) {
    // A HashSet merges duplicates by InstalledAddon's equals and hashCode, and the result has no
    // defined order.
    final Collection<InstalledAddon> installedAddons = new HashSet<InstalledAddon>();
    final Path toolboxRoot = getToolboxesHome(installationFolder);

    // A missing Toolboxes folder gives an empty result rather than an error.
    if (!Files.exists(toolboxRoot)) {
      return installedAddons;
    }

    // Only subfolders are visited; plain files in the Toolboxes folder are ignored.
    final DirectoryStream.Filter<Path> filter =
        new DirectoryStream.Filter<Path>() {
          @Override
          public boolean accept(final Path entry) throws IOException {
            return Files.isDirectory(entry);
          }
        };
    try (final DirectoryStream<Path> fileStream = Files.newDirectoryStream(toolboxRoot, filter)) {
      for (final Path installedFolder : fileStream) {
        try {
          // Folders for which no installation view can be built are skipped.
          if (null != InstallationFolderViewFactory.getViewForExistingFolder(installedFolder)) {

            // Toolboxes in the legacy format are skipped.
            final Path legacyToolboxMetadata = retrieveLegacyMetadataFileFor(installedFolder);
            if (null != legacyToolboxMetadata) {
              continue;
            }

            final String installationIdentifier = generateInstallationIdentifier(installedFolder);
            final InstalledAddon installedAddon = InstalledAddonMetadataUtils.metadataFolderToInstalledAddon(
                installedFolder.toFile(),
                installationIdentifier);

            if ((null != installedAddon)) {
              installedAddons.add(installedAddon);
            }
          }
        } catch (final RuntimeException ignored) {
          // A runtime failure skips only that folder, so one bad installation does not hide the
          // others.
          continue;
        }
      }
    } catch (final IOException cause) {
      // An IOException from any folder, unlike a runtime failure, ends the whole scan here. It is
      // logged, and the add-ons gathered so far are returned.
      Log.logException(cause);
    }
    return installedAddons;
  }

  public static ResourceBundle getToolboxManagementResourceBundle() {
    return RESOURCE_BUNDLE;
  }

  public static String getInstallationFailureGeneralMessage() {
    return RESOURCE_BUNDLE.getString("installationErrorDialog.message");
  }

  public static String getInstallationFailureAccessDeniedMessage() {
    return RESOURCE_BUNDLE.getString("installationErrorDialog.installationPathNotAccessible");
  }


  public static String getInstallationErrorDialogTitle() {
    return RESOURCE_BUNDLE.getString("installationErrorDialog.title");
  }

  private static String getUninstallationInfoDialogTitle() {
    return RESOURCE_BUNDLE.getString("uninstall.informationdialog.title");
  }

  private static String getUninstallationErrorDialogTitle() {
    return RESOURCE_BUNDLE.getString("uninstall.errordialog.title");
  }

  public static void notifyInstallSucceeded(final InstalledAddon installedAddon,
                                            final Path installLocation) {
    ToolboxManagementObserverCollection.getInstance().notifyInstallSucceeded(installedAddon,
        installLocation);
  }

  public static void notifyInstallFailed(final String guid, final String errorMsg) {
    // With an identifier the failure goes to the observers. Without one there is nothing to key it
    // on, so an error dialog is shown directly.
    if (null != guid) {
      ToolboxManagementObserverCollection.getInstance().notifyInstallFailed(guid, errorMsg);
    } else {
      ManagerUtils.showInstallationErrorDialog(errorMsg);
    }
  }

  public static void notifyUninstallSucceeded(final InstalledAddon installedAddon) {
    ToolboxManagementObserverCollection.getInstance().notifyUninstallSucceeded(installedAddon);
  }

  public static void notifyUninstallPartiallySucceeded(final InstalledAddon installedAddon,
                                                       final String errorMsg) {
    ToolboxManagementObserverCollection.getInstance().notifyUninstallPartiallySucceeded(installedAddon, errorMsg);
  }

  public static void notifyInstalledAddOnCacheOfUninstallPartiallySucceeded(InstalledAddon installedAddon) {
    // Only the add-on framework observer, when one is registered, is told the add-on was removed.
    // Other observers get no notice from this call.
    if (ToolboxManagementObserverCollection.getInstance().accessAddOnFrameworkObserver() != null) {
      ToolboxManagementObserverCollection.getInstance().accessAddOnFrameworkObserver().notifyUninstalled(installedAddon);
    }
  }

  public static void notifyUninstallFailed(final String guid, final String errorMsg, UninstallCompletionStatus uninstallStatus) {
    // Same fallback as for install failures, but the dialog title comes from the given status,
    // which must be non-null when the identifier is null.
    if (null != guid) {
      ToolboxManagementObserverCollection.getInstance().notifyUninstallFailed(guid, errorMsg);
    } else {
      ManagerUtils.showErrorDialog(uninstallStatus.getTitle(), errorMsg);
    }
  }
}
