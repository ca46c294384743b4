/*
 * Installer used by the import API: it skips both the license dialog and the notification.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.addons_import_api.InstallCompletionStatus;

import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

final class InstallerForImport extends Installer {
    InstallerForImport(Path installFile) {
        super(installFile.toFile());
    }

    protected Future<InstallCompletionStatus> launchInstallation() throws Exception {
        Callable<Future<InstallCompletionStatus>> extractTask = getExtractTask();
        // Calls the extract task directly and returns the executor's Future, so the caller can
        // wait for the completion status.
        return extractTask.call();
    }

    protected boolean shouldDisplayInstallNotification() {
        return false;
    }
}
