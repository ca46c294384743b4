/*
 * Stand-in for the host's listener of add-on installation events: the add-on framework and the
 * add-on types tell each other through it what was installed, updated or uninstalled, and what
 * failed.
 */
package com.mathworks.addons_common.notificationframework;

import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.addons_common.OpenUrlMessage;

public interface AddOnInstallationObserver {

    void notifyInstalled(InstalledAddon addon);

    void notifyUpdated(InstalledAddon addon);

    void notifyUninstalled(InstalledAddon addon);

    void notifyUninstalled(InstalledAddon addon, String message);

    void notifyInstallFailed(String addonIdentifier, String message);

    void notifyUninstallFailed(String addonIdentifier, String message);

    void openUrl(OpenUrlMessage message);
}
