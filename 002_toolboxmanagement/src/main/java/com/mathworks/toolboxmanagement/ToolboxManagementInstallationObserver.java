/*
 * Reacts to add-on installation events by showing Swing dialogs for uninstall messages and for
 * failed installs or uninstalls. Successful install, update and plain uninstall notifications, and
 * openUrl, do nothing. Each dialog is shown on the Event Dispatch Thread, and only when the
 * matching add-on window is closed. Uninstall events check the Add-Ons manager, and failed
 * installs check the Add-Ons explorer. The window check must run off that thread.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.addons_common.OpenUrlMessage;
import com.mathworks.addons_common.notificationframework.AddOnInstallationObserver;
import com.mathworks.addons_common.util.MatlabDesktopUtils;
import com.mathworks.mwswing.MJUtilities;
import com.mathworks.toolboxmanagement.util.ManagerUtils;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

class ToolboxManagementInstallationObserver implements AddOnInstallationObserver {

    @Override
    public void notifyInstalled(@NotNull InstalledAddon major) {
    }

    public void notifyUpdated(@NotNull InstalledAddon major) {
    }

    @Override
    public void notifyUninstalled(@NotNull InstalledAddon major) {
    }

    @Override
    public void notifyUninstalled(@NotNull InstalledAddon major, @NotNull final String message) {
        // The check runs on the calling thread before the dialog is scheduled, because
        // isAddOnManagerOpen throws when called on the Event Dispatch Thread, so callers must
        // notify from another thread.
        if (!isAddOnManagerOpen()) {
            // The dialog is built on the Event Dispatch Thread as Swing requires.
            MJUtilities.runOnEventDispatchThread(new Runnable() {
                @Override
                public void run() {
                    ManagerUtils.showUninstallationInformationDialog(message);
                }
            });
        }
    }

    @Override
    public void notifyInstallFailed(@NotNull String name, @NotNull final String message) {
        // For install failures, the explorer window, not the manager, decides whether the dialog
        // appears.
        if (!isAddOnExplorerOpen()) {
            MJUtilities.runOnEventDispatchThread(new Runnable() {
                @Override
                public void run() {
                    ManagerUtils.showInstallationErrorDialog(message);
                }
            });
        }
    }

    @Override
    public void notifyUninstallFailed(@NotNull String name, @NotNull final String message) {
        if (!isAddOnManagerOpen()) {
            MJUtilities.runOnEventDispatchThread(new Runnable() {
                @Override
                public void run() {
                    ManagerUtils.showUninstallationErrorDialog(message);
                }
            });
        }
    }

    public void openUrl(@NotNull OpenUrlMessage urlMessage) {
    }

    private boolean isAddOnExplorerOpen() throws IllegalStateException {
        if (SwingUtilities.isEventDispatchThread()) {
            throw new IllegalStateException("This must NOT be called on the Event Dispatch Thread!");
        }
        try {
            return MatlabDesktopUtils.isExplorerOpen();
        } catch (Exception e) {
            // If the query fails, the explorer is treated as closed, so the error dialog is still
            // shown.
            return false;
        }
    }

    private boolean isAddOnManagerOpen() throws IllegalStateException {
        if (SwingUtilities.isEventDispatchThread()) {
            throw new IllegalStateException("This must NOT be called on the Event Dispatch Thread!");
        }
        try {
            return MatlabDesktopUtils.isManagerOpen();
        } catch (Exception e) {
            // As above, a failing query counts as closed, and the dialog appears.
            return false;
        }
    }
}
