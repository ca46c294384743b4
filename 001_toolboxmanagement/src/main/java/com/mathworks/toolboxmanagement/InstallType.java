/*
 * Lists the ways a toolbox install can be run, each pairing a flag for whether the access-denied
 * dialog shows the installation path with a strategy for installing and removing the package's
 * apps. Callers go through installApps and uninstallApps, which forward to that strategy.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.toolboxmanagement.util.AppsInstallerUtils;

import java.nio.file.Path;

public enum InstallType implements ToolboxInstallType {

    /**
     * DEFAULT and ADDON_EXPLORER show the installation path in the dialog; SILENT and MATLAB_API
     * don't.
     */
    DEFAULT(true, new DefaultAppManager()),
    SILENT(false, new DefaultAppManager()),
    /**
     * The no-op manager means installs and uninstalls through the MATLAB API leave the package's
     * apps untouched.
     */
    MATLAB_API(false, new NoOpAppManager()),
    ADDON_EXPLORER(true, new DefaultAppManager());

    private final boolean shouldThrowAccessDeniedExceptionDialog;
    private final AppManager appManager;

    InstallType(boolean shouldThrowAccessDeniedExceptionDialog, AppManager appManager) {
        this.shouldThrowAccessDeniedExceptionDialog = shouldThrowAccessDeniedExceptionDialog;
        this.appManager = appManager;
    }

    @Override
    public boolean shouldDisplayInstallationPathInAccessibleExceptionDialog() {
        return shouldThrowAccessDeniedExceptionDialog;
    }

    /**
     * The default manager converts mltbxDesktopFile to a File and hands it to AppsInstallerUtils;
     * the no-op manager ignores both arguments.
     */
    public void installApps(Path mltbxDesktopFile, AddonPackage addonPackage) {
        appManager.install(mltbxDesktopFile, addonPackage);
    }

    public void uninstallApps(InstalledAddon addon) {
        appManager.uninstall(addon);
    }

    /**
     * Private, so the only strategies are the two nested classes below.
     */
    private interface AppManager {
        void install(Path file, AddonPackage addonPackage);
        void uninstall(InstalledAddon addon);
    }
    
    private static final class DefaultAppManager implements AppManager {
        @Override
        public void install(Path file, AddonPackage addonPackage) {
            AppsInstallerUtils.installApps(file.toFile(), addonPackage);
        }
        @Override
        public void uninstall(InstalledAddon addon) {
            AppsInstallerUtils.uninstallApps(addon);
        }
    }
       
    private static final class NoOpAppManager implements AppManager {
        @Override
        public void install(Path file, AddonPackage addonPackage) {
        }
        @Override
        public void uninstall(InstalledAddon addon) {
        }
    }
}
