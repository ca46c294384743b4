/*
 * Shows a dialog for a partial uninstall, an install failure or an uninstall failure unless the
 * Add-On window that would already report it is open; successful installs and uninstalls are
 * ignored. Each notify method checks the window state on the calling thread and then posts the
 * dialog to the Event Dispatch Thread, so notifications must arrive on a background thread.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.addons_common.util.MatlabDesktopUtils;
import com.mathworks.mwswing.MJUtilities;
import com.mathworks.toolboxmanagement.util.ManagerUtils;

import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

class DefaultToolboxManagementObserver implements ToolboxManagementObserver {
    @Override
    public void notifyInstalled(@NotNull InstalledAddon installedAddon, @NotNull Path installedAddonFolder) {
    }

    @Override
    public void notifyUninstalled(@NotNull InstalledAddon installedAddon) {
    }

    @Override
    public void notifyPartiallyUninstalled(@NotNull InstalledAddon installedAddon, final @NotNull String dialogMessage) {
        // Suppressed while the Add-On Manager is open; the dialog uses only dialogMessage.
        if (!isAddOnManagerOpen()) {
            MJUtilities.runOnEventDispatchThread(new Runnable() {
                public void run() {
                    ManagerUtils.showUninstallationInformationDialog(dialogMessage);
                }
            });
        }
    }

    @Override
    public void notifyInstallFailed(@NotNull String title, final @NotNull String dialogMessage) {
        // Install failures are checked against the Explorer, not the Manager as in the two
        // uninstall cases, and the title argument is not used.
        if (!isAddOnExplorerOpen()) {
            MJUtilities.runOnEventDispatchThread(new Runnable() {
                public void run() {
                    ManagerUtils.showInstallationErrorDialog(dialogMessage);
                }
            });
        }
    }

    @Override
    public void notifyUninstallFailed(@NotNull String title, final @NotNull String dialogMessage) {
        if (!isAddOnManagerOpen()) {
            MJUtilities.runOnEventDispatchThread(new Runnable() {
                public void run() {
                    ManagerUtils.showUninstallationErrorDialog(dialogMessage);
                }
            });
        }
    }

    /**
     * Throws if run on the Event Dispatch Thread; if the desktop query itself fails, the window
     * counts as closed, so the dialog is still shown.
     */
    private boolean isAddOnExplorerOpen() throws IllegalStateException {
        if (SwingUtilities.isEventDispatchThread()) {
            throw new IllegalStateException("This must NOT be called on the Event Dispatch Thread!");
        }
        try {
            return MatlabDesktopUtils.isExplorerOpen();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Follows the same rules as isAddOnExplorerOpen, applied to the Add-On Manager.
     */
    private boolean isAddOnManagerOpen() throws IllegalStateException {
        if (SwingUtilities.isEventDispatchThread()) {
            throw new IllegalStateException("This must NOT be called on the Event Dispatch Thread!");
        }
        try {
            return MatlabDesktopUtils.isManagerOpen();
        } catch (Exception e) {
            return false;
        }
    }
}
