/*
 * Installs an imported package with no dialog, license prompt or notification, and returns the
 * executor's Future so the caller can wait for the status.
 */
package com.mathworks.toolboxmanagement.installer;

import com.mathworks.addons_import_api.InstallCompletionStatus;
import com.mathworks.toolboxmanagement.InstallType;

import java.nio.file.Path;
import java.util.concurrent.Future;

public final class InstallerForImport extends Installer
{
    public InstallerForImport(final Path file)
    {
        super(file.toFile());
    }

    @Override
    public Future<InstallCompletionStatus> launchInstallation() throws Exception
    {
        // Unlike the silent installer, exceptions from resolving the folder or submitting the task
        // reach the caller.
        return getExtractTask().call();
    }

    @Override
    public InstallType getInstallType()
    {
        return InstallType.DEFAULT;
    }

    @Override
    public boolean shouldDisplayInstallNotification()
    {
        // No notification when files are being imported.
        return false;
    }
}
