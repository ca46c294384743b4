/*
 * Base for add-on installers. The constructor opens the package file and reads its properties.
 * install() delegates to the subclass's launchInstallation, which usually reaches getExtractTask,
 * sometimes only after a license dialog. The extract task submits the installation task to the
 * toolbox management executor. The installation task removes any copy already installed with the
 * same GUID, then extracts, notifies on success where the subclass allows it, and runs the
 * optional completion task on every outcome. Failures end either as an exception in the Future or
 * as a FAILURE status with a message, depending on the install type.
 */
package com.mathworks.toolboxmanagement.installer;

import com.mathworks.addons_common.notificationframework.BalloonTooltipNotification;
import com.mathworks.addons_common.util.MatlabDesktopUtils;
import com.mathworks.addons_common.util.MatlabPlatformUtil;
import com.mathworks.addons_common.util.settings.InstallationFolderUtils;
import com.mathworks.addons_import_api.InstallCompletionObserver;
import com.mathworks.addons_import_api.InstallCompletionStatus;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.mladdonpackaging.AddonPackageIOException;
import com.mathworks.mladdonpackaging.AddonProperties;
import com.mathworks.services.settings.SettingException;
import com.mathworks.toolboxmanagement.ExecutorServiceFactory;
import com.mathworks.toolboxmanagement.InstallType;
import com.mathworks.toolboxmanagement.UninstallCompletionStatus;
import com.mathworks.toolboxmanagement.desktop.NotificationContentProvider;
import com.mathworks.toolboxmanagement.desktop.NotificationContentProviderForMatlabOnline;
import com.mathworks.toolboxmanagement.tasks.NotificationCreationTask;
import com.mathworks.toolboxmanagement.tasks.ReinstallUninstallationTask;
import com.mathworks.toolboxmanagement.util.ManagerUtils;
import com.mathworks.toolboxmanagement.util.ToolboxInstallerUtils;
import com.mathworks.util.Log;
import com.mathworks.widgets.desk.DTFrame;

import java.awt.Frame;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.Nullable;

/**
 * Installer to install an add-on based on its {@link InstallType}.
 *
 * After a successful installation, a notification is displayed to the user if
 * {@link #shouldDisplayInstallNotification()} returns true.
 *
 * By default, this installer installs to the default-installation folder.
 * @see InstallationFolderUtils#getInstallationFolder() for retrieving default-installation folder.
 * @see #install() to install an add-on.
 */
public abstract class Installer
{
    /**
     * The package file itself; it is both opened as a package and passed to the extraction
     * routine.
     */
    protected final File toolboxFile;
    protected final AddonPackage toolboxPackage;
    protected final AddonProperties toolboxProperties;
    protected final Collection<InstallCompletionObserver> observers;
    /**
     * Optional hook run after each installation attempt; null means nothing is run.
     */
    private Runnable fCompletionTask;

    /**
     * @param toolboxFile
     *     the add-on file to install.
     */
    protected Installer(final File toolboxFile) throws AddonPackageIOException
    {
        this.toolboxFile = toolboxFile;
        // The package is opened in the constructor, so an unreadable file throws here and no
        // installer is created.
        toolboxPackage = new AddonPackage(this.toolboxFile);
        toolboxProperties = toolboxPackage.getProperties();
        observers = new LinkedHashSet<>();
    }

    /**
     * Must be set before install() for the installation task to pick it up, because the task reads
     * the field when it runs.
     */
    public final void setCompletionTask(final Runnable completionTask)
    {
        this.fCompletionTask = completionTask;
    }

    /**
     * Launches the installation of the add-on.
     *
     * @return the status of the scheduled installation, or null if this installer does not expose one.
     */
    @Nullable
    public final Future<InstallCompletionStatus> install() throws Exception
    {
        // Final, so every subclass is started through this single entry point.
        return launchInstallation();
    }

    public abstract Future<InstallCompletionStatus> launchInstallation() throws Exception;

    public abstract InstallType getInstallType();

    /**
     * Extracts the package into the given folder with this installer's type. A notification is
     * shown only when the subclass allows it and the status is SUCCESS; any other status is
     * returned without one.
     */
    protected final InstallCompletionStatus extract(final Path destinationPath) throws Exception
    {
        final InstallCompletionStatus extractState = ToolboxInstallerUtils.install(toolboxFile, destinationPath, getInstallType());
        if (shouldDisplayInstallNotification() && extractState.equals(InstallCompletionStatus.SUCCESS))
        {
            displayNotification();
        }
        return extractState;
    }

    private void displayNotification()
    {
        // MATLAB Online gets a balloon tooltip; the desktop gets a Swing notification.
        if (MatlabPlatformUtil.isMatlabOnline())
        {
            displayNotificationForMatlabOnline();
        }
        else
        {
            displayNotificationForMatlabDesktop();
        }
    }

    private void displayNotificationForMatlabOnline()
    {
        final Image image = toolboxPackage.getScreenShot().getImage();
        // When the package screenshot has no image, the balloon is shown without a picture.
        if (image != null)
        {
            BalloonTooltipNotification.show(
                    toolboxProperties.getName(),
                    "Toolbox",
                    toolboxProperties.getGuid(),
                    NotificationContentProviderForMatlabOnline.getScaledBufferedImage(image),
                    NotificationContentProvider.getNotificationTitle(),
                    NotificationContentProviderForMatlabOnline.getTooltipSourceDomNodeSelector());
        }
        else
        {
            BalloonTooltipNotification.show(
                    toolboxProperties.getName(),
                    "Toolbox",
                    toolboxProperties.getGuid(),
                    NotificationContentProvider.getNotificationTitle(),
                    NotificationContentProviderForMatlabOnline.getTooltipSourceDomNodeSelector());
        }

    }

    private void displayNotificationForMatlabDesktop()
    {
        final DTFrame matlabDesktopFrame = MatlabDesktopUtils.getMatlabDesktopFrame();
        // Nothing is shown when the desktop frame does not have focus. The notification task is
        // queued on the Swing event thread, because extraction runs on the executor thread.
        if (matlabDesktopFrame.isFocused())
        {
            SwingUtilities.invokeLater(new NotificationCreationTask(toolboxFile));
        }
    }

    /**
     * @return true if installation of a particular InstallType should result in displaying a notification after
     * successful installation
     */
    public abstract boolean shouldDisplayInstallNotification();

    /**
     * A package with no license skips the agreement dialog; scheduling errors on that branch are
     * logged, not thrown.
     */
    protected final void showLicenseIfNecessaryThenExtract(final Frame toolboxManagementDialog)
    {
        if (!toolboxPackage.hasLicense())
        {
            try
            {
                final Callable<Future<InstallCompletionStatus>> task = getExtractTask();
                task.call();
            }
            catch (Exception e)
            {
                Log.logException(e);
            }
        }
        else
        {
            showLicenseAgreementAndExtract(toolboxManagementDialog);
        }
    }

    protected final void showLicenseAgreementAndExtract(final Frame parent)
    {
        final Callable<Future<InstallCompletionStatus>> task = getExtractTask();
        // The delegate is built with the two-argument constructor, so the dialog is asynchronous,
        // and it is given the extract task.
        final LicenseAgreementDelegate licenseAgreementDelegate = new LicenseAgreementDelegate(parent, toolboxPackage, task);
        licenseAgreementDelegate.showLicenseAgreementDialog();
    }

    /**
     * Returns a task that submits the installation into the default-installation folder
     * to the toolbox management executor.
     */
    protected final Callable<Future<InstallCompletionStatus>> getExtractTask()
    {
        // The installation folder is read when call() runs, not when the task is built, so the
        // current setting at that moment is used. call() returns as soon as the work has been
        // submitted.
        return new Callable<Future<InstallCompletionStatus>>()
        {
            @Override
            public Future<InstallCompletionStatus> call() throws ExecutionException, InterruptedException, IOException, SettingException
            {
                final Path destinationPath = InstallationFolderUtils.getInstallationFolder();
                final Callable installationTask = getInstallationTask(destinationPath);
                return ExecutorServiceFactory.getExecutorServiceForToolboxManagement().submit(installationTask);
            }
        };
    }

    /**
     * Package-private; builds the work that runs on the executor thread.
     */
    final Callable<InstallCompletionStatus> getInstallationTask(final Path destinationPath)
    {
        return new Callable<InstallCompletionStatus>()
        {
            public InstallCompletionStatus call() throws Exception
            {
                final String guid = toolboxProperties.getGuid();
                // The default message, replaced only on the access-denied branch.
                String failureMessage = ManagerUtils.getInstallationFailureGeneralMessage();
                try
                {
                    // A null result means no toolbox with this GUID is installed under the
                    // destination.
                    final Path installationPath = ManagerUtils.getToolboxPathForToolboxWithIdentifier(guid, destinationPath);
                    if (null != installationPath)
                    {
                        // A reinstall first removes the existing copy, passing SILENT instead of
                        // this installer's own type.
                        uninstallExistingToolboxWithType(destinationPath, installationPath, InstallType.SILENT);
                    }
                    return extract(destinationPath);
                }
                catch (Exception e)
                {
                    // When the install type allows it, the exception becomes an access-denied
                    // message and a FAILURE status. Otherwise it is rethrown and surfaces through
                    // the Future.
                    if (getInstallType().shouldDisplayInstallationPathInAccessibleExceptionDialog())
                    {
                        failureMessage = ManagerUtils.getInstallationFailureAccessDeniedMessage();
                    }
                    else
                    {
                        throw e;
                    }
                }
                finally
                {
                    // Runs on success, on the swallowed failure and on a rethrown exception, and
                    // always before notifyInstallFailed.
                    if (null != fCompletionTask)
                    {
                        fCompletionTask.run();
                    }
                }
                // Reached only when the catch block swallowed the exception; a successful extract
                // has already returned.
                ManagerUtils.notifyInstallFailed(guid, failureMessage);
                return InstallCompletionStatus.FAILURE;
            }
        };
    }

    /**
     * Uninstalls an existing toolbox inside the specified installation location by triggering
     * an uninstall operation.
     *
     * @param installationRoot the path to the installation folder
     * @param toolboxToUninstallPath the path to the toolbox folder to be uninstalled
     * @return the uninstallation result: success/failure
     * @throws IOException in case the uninstallation process encounters an error
     */
    final UninstallCompletionStatus uninstallExistingToolbox(final Path installationRoot, final Path toolboxToUninstallPath)
            throws IOException
    {
        // Unlike the reinstall path, this passes this installer's own install type.
        return uninstallExistingToolboxWithType(installationRoot, toolboxToUninstallPath, this.getInstallType());
    }

    final UninstallCompletionStatus uninstallExistingToolboxWithType(final Path installationRoot,
                                                                     final Path toolboxToUninstallPath,
                                                                     final InstallType installType)
            throws IOException
    {
        // A new uninstall task is made for each call, scoped to the given installation root.
        return new ReinstallUninstallationTask(installationRoot).uninstallFrom(toolboxToUninstallPath, installType);
    }
}
