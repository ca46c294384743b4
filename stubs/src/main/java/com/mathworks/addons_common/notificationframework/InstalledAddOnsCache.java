/*
 * Stand-in for the host's list of installed add-ons. It learns about changes as an
 * AddOnInstallationObserver: an installed add-on is added, an updated one replaces the entry with
 * its identifier, an uninstalled one is removed by identifier. Failures and URL requests do not
 * change the list.
 */
package com.mathworks.addons_common.notificationframework;

import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.addons_common.OpenUrlMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class InstalledAddOnsCache implements AddOnInstallationObserver {

    private static final InstalledAddOnsCache sInstance = new InstalledAddOnsCache();

    private final List<InstalledAddon> fAddons = new ArrayList<>();

    private InstalledAddOnsCache() {
    }

    public static InstalledAddOnsCache getInstance() {
        return sInstance;
    }

    /** A snapshot of the installed add-ons, in the order they were added. */
    public synchronized InstalledAddon[] getInstalledAddonsAsArray() {
        return fAddons.toArray(new InstalledAddon[0]);
    }

    @Override
    public synchronized void notifyInstalled(InstalledAddon addon) {
        fAddons.add(addon);
    }

    /** Replaces the entries with the add-on's identifier by the add-on (adds it if there is none). */
    @Override
    public synchronized void notifyUpdated(InstalledAddon addon) {
        removeWithIdentifier(addon.getIdentifier());
        fAddons.add(addon);
    }

    @Override
    public synchronized void notifyUninstalled(InstalledAddon addon) {
        removeWithIdentifier(addon.getIdentifier());
    }

    /** An uninstall that left something behind (the message says what); the add-on is gone all the same. */
    @Override
    public synchronized void notifyUninstalled(InstalledAddon addon, String message) {
        removeWithIdentifier(addon.getIdentifier());
    }

    @Override
    public void notifyInstallFailed(String addonIdentifier, String message) {
    }

    @Override
    public void notifyUninstallFailed(String addonIdentifier, String message) {
    }

    @Override
    public void openUrl(OpenUrlMessage message) {
    }

    private void removeWithIdentifier(String identifier) {
        fAddons.removeIf(installed -> Objects.equals(installed.getIdentifier(), identifier));
    }
}
