package com.mathworks.toolboxmanagement.installer;

import com.mathworks.addons_import_api.InstallCompletionStatus;
import com.mathworks.toolboxmanagement.InstallType;
import com.mathworks.util.Log;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Installs an add-on without displaying any UI or installation notification to the user.
 *
 * This installer installs to the default-installation folder.
 */
public final class SilentInstaller extends Installer
{
    public SilentInstaller(final File file)
    {
        super(file);
    }

    /**
     * @see Installer#install()
     */
    @Override
    public Future<InstallCompletionStatus> launchInstallation()
    {
        // Submits the installation and discards its Future. Exceptions raised while submitting are
        // logged, not thrown, so callers always get null and cannot wait for completion.
        try
        {
            final Callable<Future<InstallCompletionStatus>> task = getExtractTask();
            task.call();
        }
        catch (Exception e)
        {
            Log.logException(e);
        }
        return null;
    }

    @Override
    public InstallType getInstallType()
    {
        return InstallType.SILENT;
    }

    @Override
    public boolean shouldDisplayInstallNotification()
    {
        return false;
    }
}
