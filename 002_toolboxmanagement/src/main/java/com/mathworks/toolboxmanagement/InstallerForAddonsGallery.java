/*
 * Installer used from the add-ons gallery: it shows the license if needed, installs, and never
 * shows a notification.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.addons.util.MatlabDesktopUtils;
import com.mathworks.addons_import_api.InstallCompletionStatus;

import java.awt.Frame;
import java.io.File;
import java.util.concurrent.Future;

final class InstallerForAddonsGallery extends Installer {
    InstallerForAddonsGallery(File installFile) {
        super(installFile);
    }

    protected Future<InstallCompletionStatus> launchInstallation() {
        Frame owner = MatlabDesktopUtils.getAddonsBrowserParentFrame();
        showLicenseIfNecessaryThenExtract(owner);
        // Returns null because the work is started by the license flow, or submitted without
        // keeping its Future, so callers get nothing to wait on.
        return null;
    }

    protected boolean shouldDisplayInstallNotification() {
        return false;
    }
}
