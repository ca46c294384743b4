/*
 * Installs the ADDON_EXPLORER type with no dialog or license prompt, and shows a notification
 * after a successful extraction.
 */
package com.mathworks.toolboxmanagement.installer;

import com.mathworks.addons_import_api.InstallCompletionStatus;
import com.mathworks.toolboxmanagement.InstallType;
import com.mathworks.util.Log;

import java.io.File;
import java.util.concurrent.Future;

public final class AddonExplorerInstaller extends Installer
{
    public AddonExplorerInstaller(final File file)
    {
        super(file);
    }

    @Override
    public Future<InstallCompletionStatus> launchInstallation() throws Exception
    {
        try
        {
            // The Future that call() returns is dropped, and any scheduling exception is logged
            // instead of thrown.
            getExtractTask().call();
        }
        catch (Exception e)
        {
            Log.logException(e);
        }
        // Callers get null, so they cannot wait on the outcome.
        return null;
    }

    @Override
    public InstallType getInstallType()
    {
        return InstallType.ADDON_EXPLORER;
    }

    @Override
    public boolean shouldDisplayInstallNotification()
    {
        return true;
    }
}
