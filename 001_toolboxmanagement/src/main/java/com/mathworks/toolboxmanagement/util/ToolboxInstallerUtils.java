package com.mathworks.toolboxmanagement.util;

import com.mathworks.addons.AddonsLauncher;
import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.addons_common.OpenUrlMessage;
import com.mathworks.addons_common.installation_folder.InstallationFolderView;
import com.mathworks.addons_common.installation_folder.InstallationFolderViewFactory;
import com.mathworks.addons_common.matlabonline.Communicator;
import com.mathworks.addons_common.notificationframework.AddonManagement;
import com.mathworks.addons_common.sidepanel.NotificationUtils;
import com.mathworks.addons_common.sidepanel.SidePanelErrorMessageCommunicator;
import com.mathworks.addons_common.util.AddonManagerUtils;
import com.mathworks.addons_common.util.FolderNameUtils;
import com.mathworks.addons_common.util.InstalledAddonMetadataUtils;
import com.mathworks.addons_common.util.settings.InstallationFolderUtils;
import com.mathworks.addons_import_api.InstallCompletionStatus;
import com.mathworks.matlabserver.connector.api.Connector;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.mvm.exec.MvmExecutionException;
import com.mathworks.services.settings.SettingException;
import com.mathworks.supportsoftwareclient.SupportSoftwareClient;
import com.mathworks.supportsoftwarematlabmanagement.utilities.SsiUtils;
import com.mathworks.toolboxmanagement.InstallType;
import com.mathworks.toolboxmanagement.InstalledAddonConverter;
import com.mathworks.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.io.FileUtils;

public final class ToolboxInstallerUtils {

    private static final String CHANNEL_TAG = "__ssipmc__";

    private static final String MODAL = "modal";

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("com.mathworks.toolboxmanagement.resources.RES_ToolboxManagement");


    private ToolboxInstallerUtils() {
    }

    /**
     * This method encapsulates common functionality between the Add-On Manager and the Add-On Explorer
     * when launching the toolbox installer. It uses {@link SupportSoftwareClient} to bind the installer
     * context and builds the URL to be loaded in an iframe.
     *
     * @param archiveLocation {@link String} location of the archive to be installed
     * @param width           {@link Integer} width of the internal UI within the iframe
     * @param height          {@link Integer} height of the internal UI within the iframe
     * @return url {@link String} that points to the internal installation route with query parameters applied
     */
    private static String launchToolboxInstaller(String archiveLocation, int width, int height) throws Exception{

        //Register a context name
        String contextKey = "MLTBXContext";

        // Sized for the single context entry that is bound below.
        final Map<String, String> contextMap = new HashMap<String, String>(1);

        //The value here is the same for both Add-On Manager and Add-On Explorer
        contextMap.put(contextKey, "com.mathworks.mltbx_installer.context.MLTBXServiceContextImpl");

        // The connector service is started first, so it is running before SSI is initialized and
        // asked for its iframe URL.
        Connector.ensureServiceOn();

        //Tell SSI which context is used
        SupportSoftwareClient.initializeSsiServicesAndBindContext(contextMap);

        //Retrieve the URL from SSI to be passed into an iframe
        String sscurlToBeLoadedInIFrame = SupportSoftwareClient.getSSCURLToBeLoadedInIFrame();

        //Append the query parameters to the SSI URL
        StringBuilder builder = new StringBuilder(sscurlToBeLoadedInIFrame);

        //The context key selects the back-end route
        builder.append("?contextKey=" + contextKey);

        //Size of the UI within the iframe
        builder.append("&height=" + height + "px");
        builder.append("&width=" + width + "px");

        // Only the archive location is encoded, because it is the one free-form value; the other
        // parameters are a fixed key and integers.
        builder.append("&archiveLocation=" + SsiUtils.encodeQueryParamForUrl(archiveLocation));

        // Any space left in the assembled URL, including one in the SSI base URL, becomes %20. The
        // result has the form
        // base?contextKey=MLTBXContext&height=470px&width=550px&archiveLocation=...
        return builder.toString().replaceAll(" ", "%20");
    }

    /**
     * Shows the toolbox installer for the given archive in the Add-On Manager.
     *
     * @param archiveLocation {@link String} location of the archive to be installed
     * @throws Exception
     */
    public static void launchToolboxInstallerInAddonManager(String archiveLocation) throws Exception {

        // The Add-On Manager gets a 550x470 UI. The Add-On Explorer and the side panel use
        // 550x350.
        AddonsLauncher.showManager("installer", Connector.getUrl(launchToolboxInstaller(archiveLocation,550, 470)));
    }

    /**
     * Opens the toolbox installer for the given archive as a modal in the Add-On Explorer.
     *
     * @param archiveLocation {@link String} location of the archive to be installed
     * @throws Exception
     */
    public static void launchToolboxInstallerInAddonExplorer(final String archiveLocation) throws Exception {

        // Opened in the modal context and tagged with CHANNEL_TAG for posted messages.
        AddonsLauncher.openUrlInExplorer(OpenUrlMessage.getBuilder(launchToolboxInstaller(archiveLocation, 550, 350)).postMessageTag(CHANNEL_TAG).context(MODAL).createMessage());
    }

    /**
     * This method installs the ToolboxFile using the given installRoot and returns the InstallCompletionStatus
     * If the install is successful, InstallCompletionStatus will return SUCCESS and if it fails, it will return FAILURE
     *
     * @param addonFile {@link File} to be installed
     * @param installRoot {@link Path} representing the root installation location to be installed.
     * @param type {@link InstallType} the install type used to install the apps of the package.
     * @return InstallCompletionStatus
     * @throws Exception
     */

    public static InstallCompletionStatus install(File addonFile, Path installRoot, InstallType type) throws Exception {

        AddonPackage addonPackage = new AddonPackage(addonFile);

        Path installationFolder;
        // Nothing exists on disk yet, so there is nothing to delete here. A FileSystemException
        // reaches the caller without a failure notification; any other error is reported against
        // the package GUID and returns FAILURE.
        try {
            installationFolder = createToolboxInstallationPath(addonPackage,installRoot);
        } catch (FileSystemException e) {
            throw e;
        } catch (Exception e) {
            ManagerUtils.notifyInstallFailed(addonPackage.getProperties().getGuid(), ManagerUtils.getInstallationFailureGeneralMessage());
            return InstallCompletionStatus.FAILURE;
        }

        InstallationFolderView installationFolderView = InstallationFolderViewFactory.getDefaultView(installationFolder);
        Path basicArtifactLocation = installationFolderView.getCodeFolder();
        Path metadataLocation = installationFolderView.getMetadataFolder();

        // Create the installation folders
        try {
            createFolderIfNotExists(basicArtifactLocation);
            createFolderIfNotExists(metadataLocation);
        } catch (FileSystemException e) {
            abortInstallation(installationFolder);
            throw e;
        } catch (Exception e) {
            abortInstallation(installationFolder);
            ManagerUtils.notifyInstallFailed(addonPackage.getProperties().getGuid(), ManagerUtils.getInstallationFailureGeneralMessage());
            return InstallCompletionStatus.FAILURE;
        }

        // Extract files from addon package
        try {
            extractFiles(basicArtifactLocation, addonPackage);
        } catch (Exception e) {
            abortInstallation(installationFolder);
            ManagerUtils.notifyInstallFailed(addonPackage.getProperties().getGuid(), ManagerUtils.getInstallationFailureGeneralMessage());
            return InstallCompletionStatus.FAILURE;
        }

        InstalledAddon installedToolbox = InstalledAddonConverter.convert(installationFolder, addonFile);
        // A false return is handled like an exception: the folder is removed and a failure is
        // reported.
        boolean isInstalledToolboxMetadataWritten = InstalledAddonMetadataUtils.installedAddonToMetadataFolder(basicArtifactLocation.toFile(), installedToolbox);
        if(isInstalledToolboxMetadataWritten){
            try {
                // Apps are installed only after the metadata has been written.
                installApps(type, basicArtifactLocation, addonPackage);
            } catch (Exception ex) {
                abortInstallation(installationFolder);
                ManagerUtils.notifyInstallFailed(addonPackage.getProperties().getGuid(), ManagerUtils.getInstallationFailureGeneralMessage());
                return InstallCompletionStatus.FAILURE;
            }
        } else{
            abortInstallation(installationFolder);
            ManagerUtils.notifyInstallFailed(addonPackage.getProperties().getGuid(), ManagerUtils.getInstallationFailureGeneralMessage());
            return InstallCompletionStatus.FAILURE;
        }

        //Add installed toolbox to setting
        InstallationFolderUtils.initializeSetting();
        AddonManagement.addFolder(installationFolder, installedToolbox);
        ManagerUtils.notifyInstallSucceeded(installedToolbox, installationFolder);
        return InstallCompletionStatus.SUCCESS;
    }

    /**
     * Missing parent folders are created too. An existing folder is left as it is.
     */
    public static void createFolderIfNotExists(Path folder) throws IOException {
        if (!Files.exists(folder)) {
            Files.createDirectories(folder);
        }
    }

    static Path createToolboxInstallationPath(AddonPackage addonPackage, Path installRoot) throws InterruptedException, SettingException, MvmExecutionException, IOException {
        // The folder name is derived from the package name, under the toolboxes home of
        // installRoot.
        return FolderNameUtils.createAddonInstallationPath(ManagerUtils.getToolboxesHome(installRoot), getToolboxName(addonPackage));
    }

    public static void extractFiles(Path entityLocation, AddonPackage addonPackage){
        addonPackage.extractAllFiles(entityLocation.toString());
    }

    public static Set<Path> getMatlabPathListForToolboxPackage(AddonPackage addonPackage, InstallationFolderView installationFolderView) throws IOException {
        return convertRelativePathToAbsolutePath(installationFolderView, addonPackage.getConfiguration().getMatlabPaths());
    }

    public static Set<Path> getJavaPathListForToolboxPackage(AddonPackage addonPackage, InstallationFolderView installationFolderView) throws IOException {
        return convertRelativePathToAbsolutePath(installationFolderView, addonPackage.getConfiguration().getJavaClassPaths());
    }

    /**
     * Downloads the package from the given URL and returns the connector URL
     * of the toolbox installer for the downloaded archive.
     *
     * @return URL of the toolbox installer for the downloaded package
     */
    public static String getToolboxInstallerUrl(String downloadUrl) throws Exception {

        // The package is downloaded to completion before the installer URL is built, and the URL
        // points at the downloaded file's absolute path.
        File downloadedPackage = AddonManagerUtils.download(downloadUrl);
        String absoluteArchiveLocation = downloadedPackage.getAbsolutePath();
        return Connector.getUrl(launchToolboxInstaller(absoluteArchiveLocation, 550, 350));
    }

    /**
     * Never throws. A failed download or URL build is reported to the side panel as an install
     * error that names the add-on.
     */
    public static void installFromSidePanel(String analyticsId, String addonName, String downloadUrl) {
        try {
            final String installerUrl = getToolboxInstallerUrl(downloadUrl);
            final Map<String, Object> body = new HashMap<String, Object>();
            body.put("url", installerUrl);

            final Map<String, Object> msg = new HashMap<String, Object>();
            msg.put("type", "openInstaller");
            msg.put("body", body);

            Communicator.sendMessageToSidePanel(msg);
        } catch (Exception ex) {
            final Map<String, String> msg = NotificationUtils.getInstallFailedMessage(analyticsId, addonName, MessageFormat.format(RESOURCE_BUNDLE.getString("installation.failure.tryAgainLaterForAddOn"), addonName));
            SidePanelErrorMessageCommunicator.getInstance().publishInstallErrorMessage(msg);
        }
    }

    /**
     * The paths are resolved against the registration root rather than the installation root. The
     * LinkedHashSet keeps the configuration order and drops duplicates. An entry whose root cannot
     * be resolved is logged and skipped, so the set may be smaller than the input, and an empty
     * list gives an empty set.
     */
    static Set<Path> convertRelativePathToAbsolutePath(InstallationFolderView installationFolder, List<String> relativePaths) {
        final Set<Path> absolutePaths = new LinkedHashSet<Path>();
        for(final String path : relativePaths){
            final Path codeFolder = installationFolder.getCodeFolder();
            try {
                absolutePaths.add(Paths.get(InstallationFolderUtils.replaceInstallationRootWithRegistrationRoot(codeFolder).toString(), path));
            } catch (InterruptedException | MvmExecutionException | SettingException e) {
                Log.logException(e);
            }

        }
        return absolutePaths;
    }

    private static String getToolboxName(AddonPackage addonPackage) {
        return addonPackage.getProperties().getName();
    }


    private static void installApps(InstallType installType, Path extractedLocationFolder, AddonPackage addonPackage) {
        installType.installApps(extractedLocationFolder, addonPackage);
    }

    /**
     * A deletion failure is only logged, so callers still report the original failure and return
     * normally.
     */
    private static void abortInstallation(Path installationLocation) {
        try {
            FileUtils.forceDelete(installationLocation.toFile());
        } catch (IOException e) {
            Log.logException(e);
        }
    }

}
