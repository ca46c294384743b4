package com.mathworks.toolboxmanagement;

import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.addons_common.exceptions.AddOnNotFoundException;
import com.mathworks.addons_common.notificationframework.AddonManagement;
import com.mathworks.addons_common.notificationframework.InstalledAddOnsCache;
import com.mathworks.addons_common.util.FolderNameUtils;
import com.mathworks.addons_common.util.settings.InstallationFolderUtils;
import com.mathworks.fileutils.MatlabPath;
import com.mathworks.mde.desk.ContributedToolsLoader;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.resources_folder.ResourcesFolderUtils;
import com.mathworks.toolboxmanagement.tasks.GetInstalledTask;
import com.mathworks.toolboxmanagement.util.CompatibilityUtils;
import com.mathworks.toolboxmanagement.util.ManagerUtils;
import com.mathworks.toolboxmanagement.util.ToolboxInstallerUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.commons.io.FilenameUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Provides methods to install, uninstall, and query installation status of an
 * MLTBX file.
 */
public final class CustomToolboxManager {

    /**
     * Shared by all instances and set at most once by initializeMonitoring.
     */
    private static ToolboxManagementObserver sDefaultObserver = null;
    private static ToolboxContributedToolsLoader sToolsLoader = null;

    private final ExecutorService fExecutorService = ExecutorServiceFactory.getExecutorServiceForToolboxManagement();

    /**
     * Synchronized and null-checked, so creating several managers registers the default observer
     * and the tools-loader listener only once.
     */
    private static synchronized void initializeMonitoring() {
        if (null == sDefaultObserver) {
            sDefaultObserver = new DefaultToolboxManagementObserver();
            final ToolboxManagementObserverCollection coll = ToolboxManagementObserverCollection.getInstance();
            coll.addObserver(sDefaultObserver);
        }
        if (null == sToolsLoader) {
            sToolsLoader = new ToolboxContributedToolsLoader();
            ContributedToolsLoader.addDoneListener(sToolsLoader);
        }
    }

    /** Constructs a new CustomToolboxManager. */
    public CustomToolboxManager() {
        initializeMonitoring();
    }

    /**
     * Opens an installation dialog to install a toolbox.
     * 
     * @param mltbxFilePath The path to the .mltbx file.
     */
    public static void install(Path mltbxFilePath) {
        // Installation works from a temporary copy. If copying fails, the original path is used.
        mltbxFilePath = copyMltbxFileToTempDirectory(mltbxFilePath);
        AddonPackage addonPackage = new AddonPackage(mltbxFilePath.toFile());

        try {
            // The installer is launched only when the system requirements are compatible or
            // accepted; otherwise nothing happens. Any exception is reported as a general install
            // failure with a null title.
            if (CompatibilityUtils.isCompatibleOrAcceptable(addonPackage.getSystemRequirements())) {
                ToolboxInstallerUtils
                        .launchToolboxInstallerInAddonManager(mltbxFilePath.toFile()
                                .getAbsolutePath());
            }
        } catch (Exception ex) {
            ManagerUtils
                    .notifyInstallFailed(null, ManagerUtils.getInstallationFailureGeneralMessage());
        }
    }

    /**
     * Uninstalls an installed toolbox without displaying anything to the user.
     * 
     * @param identifier The identifier of the toolbox
     * @param version The version of the toolbox
     * @return A status describing the result of the uninstall
     */
    public static UninstallCompletionStatus uninstallSilently(final @NotNull String identifier, final @NotNull String version) {
        // The silent and loud variants differ only in which AddonManagement call the callable
        // makes.
        return doUninstall(identifier, version, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                AddonManagement.uninstallSilent(identifier, version);
                return true;
            }
        });
    }

    /**
     * Uninstalls an installed toolbox and displays a dialog to the user.
     * 
     * @param identifier The identifier of the toolbox
     * @param version The version of the toolbox
     * @return A status describing the result of the uninstall
     */
    public static UninstallCompletionStatus uninstallLoudly(final @NotNull String identifier, final @NotNull String version) {
        return doUninstall(identifier, version, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                AddonManagement.uninstall(identifier, version);
                return true;
            }
        });
    }

    /**
     * The installed folder is read before the uninstall runs, so the outcome can be judged from
     * disk afterwards. An unknown identifier/version, a false result or any exception gives
     * FAILURE.
     */
    private static UninstallCompletionStatus doUninstall(@NotNull String identifier,
            @NotNull String version, @NotNull Callable<Boolean> callable) {

        InstalledAddOnsCache addonCache = InstalledAddOnsCache.getInstance();
        InstalledAddon installedAddon;

        try {
            installedAddon = addonCache.retrieveAddOnWithIdentifierAndVersion(identifier, version);
        } catch (AddOnNotFoundException e1) {
            return UninstallCompletionStatus.FAILURE;
        }

        Path installedFolderPath = installedAddon.getInstalledFolder();

        try {
            if (!callable.call()) {
                return UninstallCompletionStatus.FAILURE;
            }
        } catch (Exception e) {
            return UninstallCompletionStatus.FAILURE;
        }

        return determineUninstallStatus(installedFolderPath);
    }

    /**
     * Uninstalls the toolbox installed in the given folder.
     * 
     * @param installedFolderPath The path to the installation folder of the toolbox
     * @return A status describing the result of the uninstall
     */
    public UninstallCompletionStatus uninstallFromMatlabAPI(Path installTypePath,
            Path installedFolderPath) throws Exception {
        InstalledAddon installedAddon = ManagerUtils
                .getInstalledAddonForToolboxInstallation(installedFolderPath);
        // No installed add-on matches this folder.
        if (null == installedAddon) {
            return UninstallCompletionStatus.FAILURE;
        }

        Path installedPath = installedAddon.getInstalledFolder();

        try {
            AddonManagement.uninstallFromMatlabAPI(installedAddon.getIdentifier(),
                    installedAddon.getVersion());
        } catch (Exception e) {
            return UninstallCompletionStatus.FAILURE;
        }

        return determineUninstallStatus(installedPath);
    }

    /**
     * Outcome rules: folder gone gives SUCCESS. A non-empty resources folder (or, failing that, a
     * non-empty .addOnMetadata) gives INCOMPLETE. Only jars left gives LOCKED_JAR. Anything else
     * gives MANUAL_CLEANUP_NEEDED.
     */
    private static UninstallCompletionStatus determineUninstallStatus(final Path installPath) {
        if (!Files.exists(installPath)) {
            return UninstallCompletionStatus.SUCCESS;
        }

        // Check if only the empty contributions exists after uninstalling a
        // toolbox
        Path installPathToBeChecked = null;

        Path contribuionFolder = installPath.resolve(ResourcesFolderUtils
                .getResourcesFolderName());
        Path metadataFolder = installPath.resolve(".addOnMetadata");

        // The resources folder takes precedence over the metadata folder. An empty one falls
        // through to the later checks.
        if (Files.exists(contribuionFolder)) {
            installPathToBeChecked = contribuionFolder;
        } else if (Files.exists(metadataFolder)) {
            installPathToBeChecked = metadataFolder;
        }

        if (installPathToBeChecked != null
                && (installPathToBeChecked.toFile().list().length != 0)) {
            return UninstallCompletionStatus.INCOMPLETE;
        }
        if (FolderNameUtils.containsOnlyJars(installPath)) {
            return UninstallCompletionStatus.LOCKED_JAR;
        }
        return UninstallCompletionStatus.MANUAL_CLEANUP_NEEDED;
    }

    /**
     * @return An array of InstalledAddOn objects describing all installed
     *         toolboxes
     * @throws Exception If the toolbox management system cannot be accessed
     */
    public InstalledAddon[] getInstalled() throws Exception {
        Path installationFolder = InstallationFolderUtils.getInstallationFolder();
        GetInstalledTask task = new GetInstalledTask(installationFolder);
        // Runs on the shared single-thread toolbox executor, so it is serialized with other
        // toolbox tasks. get() blocks the caller and wraps task failures in ExecutionException.
        final Future<InstalledAddon[]> invocation = fExecutorService.submit(task);
        return invocation.get();
    }


    /**
     * Opens an installation dialog to install a toolbox. The installation
     * runs on a separate daemon thread; a relative path is resolved against
     * the MATLAB current folder if such a file exists.
     * 
     * @param path The path to the .mltbx file.
     */
    public void installOnEDT(String path) {
        File f = new File(path);
        // A relative path is replaced only if the file exists under the MATLAB current folder. For
        // example, "tb.mltbx" with current folder /work becomes /work/tb.mltbx. Otherwise the
        // relative path is kept as given.
        if (!f.isAbsolute()) {
            String cwd = MatlabPath.getCWD();
            File absolute = new File(cwd, path);
            if (Files.exists(absolute.toPath())) {
                f = absolute;
            }
        }
        Runnable event = createInstallOnEDTTask(f.toPath());
        Thread eventThread = new Thread(event);
        // Daemon, so a pending installation does not keep the JVM alive.
        eventThread.setDaemon(true);
        eventThread.setName("Installation thread for " + path);
        eventThread.start();
    }
    

    private Runnable createInstallOnEDTTask(final Path path) {
        return new Runnable() {
            @Override
            public void run() {
                install(path);
            }
        };
    }

    // Copies the file into a new temp directory; falls back to the original
    // path if copying fails
    public static Path copyMltbxFileToTempDirectory(Path mltbxFilePath) {
        Path copiedFilePath;

        try {
            String fileName = FilenameUtils.getName(mltbxFilePath.toString());
            // The temp directory prefix is the base name: "tb.mltbx" gives prefix "tb".
            Path dir = Files.createTempDirectory(FilenameUtils.getBaseName(fileName));
            copiedFilePath = dir.resolve(fileName);
            Files.copy(mltbxFilePath, copiedFilePath);
            // deleteOnExit runs in reverse registration order, so the file is deleted before its
            // directory. That lets the directory deletion succeed.
            dir.toFile().deleteOnExit();
            copiedFilePath.toFile().deleteOnExit();
        } catch (Exception e) {
            // Any failure, including an existing target, falls back to the original path.
            copiedFilePath = mltbxFilePath;
        }

        return copiedFilePath;
    }
}
