/*
 * Installs the MATLAB_API type with no dialog and no notification. It submits the installation
 * task for the current default installation folder straight to the toolbox management executor.
 * Unlike most of the installers here, it returns that Future so the caller can wait for the
 * status.
 */
package com.mathworks.toolboxmanagement.installer;

import com.mathworks.addons_common.util.settings.InstallationFolderUtils;
import com.mathworks.addons_import_api.InstallCompletionStatus;
import com.mathworks.mladdonpackaging.AddonPackageIOException;
import com.mathworks.toolboxmanagement.ExecutorServiceFactory;
import com.mathworks.toolboxmanagement.InstallType;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public final class MatlabAPIInstaller extends Installer
{
    public MatlabAPIInstaller(final File file) throws AddonPackageIOException
    {
        super(file);
    }

    @Override
    public Future<InstallCompletionStatus> launchInstallation() throws Exception
    {
        // No license prompt on this path; the work is submitted at once.
        return scheduleInstallation();
    }

    @Override
    public InstallType getInstallType()
    {
        return InstallType.MATLAB_API;
    }

    @Override
    public boolean shouldDisplayInstallNotification()
    {
        return false;
    }

    /**
     * Reads the installation folder now; errors from that lookup reach the install() caller
     * directly. Installation failures come back through the Future, either as a FAILURE status or
     * as an exception, depending on how MATLAB_API answers the access-denied check in the
     * installation task.
     */
    private Future<InstallCompletionStatus> scheduleInstallation() throws Exception
    {
        final Path destinationPath = InstallationFolderUtils.getInstallationFolder();
        Callable task = getInstallationTask(destinationPath);
        return ExecutorServiceFactory.getExecutorServiceForToolboxManagement().submit(task);
    }

    private Future<InstallCompletionStatus> installAfterLicenseAgreement(final Frame licenseAgreementDialogParent)
            throws InterruptedException
    {
        final CallbackToScheduleInstallation callbackToScheduleInstallation = new CallbackToScheduleInstallation();
        LicenseAgreementDelegate licenseAgreementDelegate =
                new LicenseAgreementDelegate(licenseAgreementDialogParent, toolboxPackage,
                                             callbackToScheduleInstallation, true);
        licenseAgreementDelegate.showLicenseAgreementDialog();
        return callbackToScheduleInstallation.getCompletionStatus();
    }

    final class CallbackToScheduleInstallation implements Callable<Future<InstallCompletionStatus>>
    {
        private Future<InstallCompletionStatus> completionStatus;

        @Override
        public Future<InstallCompletionStatus> call() throws Exception
        {
            completionStatus = scheduleInstallation();
            return completionStatus;
        }

        Future<InstallCompletionStatus> getCompletionStatus() throws InterruptedException
        {
            return completionStatus;
        }
    }
}
