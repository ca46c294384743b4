/*
 * Base class for toolbox installers; subclasses decide how installation starts and whether a
 * notification follows. The path through the class runs from install() to the subclass's
 * launchInstallation() and then, directly or after a license dialog, to the extract task. That
 * task submits getInstallationTask() to the shared executor. On the worker thread, any toolbox
 * already installed with the same GUID is uninstalled first. After that, extract() installs the
 * file and reports the result to the registered observers. Observers sit in a LinkedHashSet: they
 * are notified in the order they were added, and adding one a second time has no effect.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.addons.util.MatlabDesktopUtils;
import com.mathworks.addons.util.settings.InstallationFolderUtils;
import com.mathworks.addons_import_api.InstallCompletionObservable;
import com.mathworks.addons_import_api.InstallCompletionObserver;
import com.mathworks.addons_import_api.InstallCompletionStatus;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.mladdonpackaging.AddonPackageIOException;
import com.mathworks.mladdonpackaging.AddonProperties;
import com.mathworks.util.Log;
import com.mathworks.widgets.desk.DTFrame;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

public abstract class Installer implements InstallCompletionObservable {
    /**
     * The executor comes from a factory shared by the toolbox management code.
     */
    private final ExecutorService executorService = ExecutorServiceFactory.getExecutorServiceForToolboxManagement();
    protected final File toolboxFile;
    protected final AddonPackage toolboxPackage;
    protected final AddonProperties toolboxProperties;
    protected final Collection<InstallCompletionObserver> observers;

    protected Installer(File toolboxFile) throws AddonPackageIOException {
        this.toolboxFile = toolboxFile;
        // The package and its properties are read once here; the GUID used to detect an existing
        // install comes from toolboxProperties.
        this.toolboxPackage = new AddonPackage(this.toolboxFile);
        this.toolboxProperties = this.toolboxPackage.getProperties();
        this.observers = new LinkedHashSet<>();
    }

    public Future<InstallCompletionStatus> install() throws Exception {
        return this.launchInstallation();
    }

    protected abstract Future<InstallCompletionStatus> launchInstallation() throws Exception;

    protected InstallCompletionStatus extract() throws Exception {
        // The observers are passed to ToolboxInstallerUtils, which receives them together with the
        // file.
        InstallCompletionStatus installCompletionStatus = ToolboxInstallerUtils.install(this.toolboxFile, this.observers);
        if (this.shouldDisplayInstallNotification()) {
            this.displayNotification();
        }

        return installCompletionStatus;
    }

    private void displayNotification() {
        DTFrame appToolFrame = MatlabDesktopUtils.getMatlabDesktopFrame();
        // The notification is shown only when the desktop frame has focus, and it is queued on the
        // event dispatch thread.
        if (appToolFrame.isFocused()) {
            SwingUtilities.invokeLater(new NotificationCreationTask(this.toolboxFile));
        }

    }

    protected abstract boolean shouldDisplayInstallNotification();

    protected void showLicenseIfNecessaryThenExtract(Frame owner) {
        if (!this.toolboxPackage.hasLicense()) {
            try {
                // Without a license, the extract task runs at once; the returned Future is ignored
                // and any exception from submitting it is logged.
                this.getExtractTask().call();
            } catch (Exception e) {
                Log.logException(e);
            }

        } else {
            this.showLicenseAgreementDialogAndExtractIfUserAgrees(owner);
        }
    }

    protected void showLicenseAgreementDialogAndExtractIfUserAgrees(Frame owner) {
        // The extract task is handed to the license delegate, which can run it once the user
        // agrees.
        Callable<Future<InstallCompletionStatus>> extractTask = this.getExtractTask();
        LicenseAgreementDelegate licenseAgreementDelegate = new LicenseAgreementDelegate(owner, this.toolboxPackage, extractTask);
        licenseAgreementDelegate.showLicenseAgreementDialog();
    }

    protected Callable<Future<InstallCompletionStatus>> getExtractTask() {
        return new Callable<Future<InstallCompletionStatus>>() {
            public Future<InstallCompletionStatus> call() throws ExecutionException, InterruptedException {
                Callable<InstallCompletionStatus> installationTask = Installer.this.getInstallationTask();
                // submit returns as soon as the task is queued, so call() does not wait for
                // installation to finish.
                return Installer.this.executorService.submit(installationTask);
            }
        };
    }

    Callable<InstallCompletionStatus> getInstallationTask() {
        return new Callable<InstallCompletionStatus>() {
            public InstallCompletionStatus call() {
                String guid = Installer.this.toolboxProperties.getGuid();

                try {
                    Path installationFolder = InstallationFolderUtils.getInstallationFolder();
                    // Reinstalling over an existing copy with the same GUID first removes that
                    // copy with a reinstall uninstallation task.
                    if (ToolboxManager.installFolderContains(guid, installationFolder)) {
                        Installer.uninstallExistingToolbox(guid, installationFolder);
                    }

                    return Installer.this.extract();
                } catch (Exception e) {
                    // Any failure while uninstalling or extracting is logged and turned into
                    // FAILURE, so the Future completes normally instead of throwing.
                    Log.logException(e);
                    return InstallCompletionStatus.FAILURE;
                }
            }
        };
    }

    private static void uninstallExistingToolbox(String guid, Path installationFolder) throws IOException {
        Path toolboxPath = ToolboxManager.getToolboxPath(guid, installationFolder);
        ReinstallUninstallationTask uninstallationTask = new ReinstallUninstallationTask(toolboxPath, installationFolder);
        uninstallationTask.execute();
    }

    public void addObserver(@NotNull InstallCompletionObserver observer) {
        this.observers.add(observer);
    }

    public void removeObserver(@NotNull InstallCompletionObserver observer) {
        this.observers.remove(observer);
    }

    public void notifyObservers(@NotNull InstallCompletionStatus installCompletionStatus) {
        for (InstallCompletionObserver observer : this.observers) {
            observer.update(installCompletionStatus);
        }

    }
}
