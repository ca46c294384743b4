/*
 * Lists the ways a toolbox can be installed. For each it sets whether the access-denied dialog
 * shows the installation path, and whether the apps bundled in the package are installed and
 * uninstalled with it. installApps and uninstallApps pass straight to the AppManager chosen by the
 * constant, so MATLAB_API skips app handling entirely while the other three go through
 * AppsInstallerUtils.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.toolboxmanagement.util.AppsInstallerUtils;

import java.nio.file.Path;

public enum InstallType implements ToolboxInstallType {


    /**
     * DEFAULT and ADDON_EXPLORER show the path in the dialog; SILENT and MATLAB_API do not.
     */
    DEFAULT(true, new DefaultAppManager()),


    SILENT(false, new DefaultAppManager()),


    MATLAB_API(false, new NoOpAppManager()),


    ADDON_EXPLORER(true,new DefaultAppManager());

    /**
     * Exposed only through shouldDisplayInstallationPathInAccessibleExceptionDialog.
     */
    private final boolean shouldThrowAccessDeniedExceptionDialog;

    @Override
    public boolean shouldDisplayInstallationPathInAccessibleExceptionDialog() {
        return shouldThrowAccessDeniedExceptionDialog;
    }

    private final AppManager appManager;


    InstallType( boolean shouldThrowAccessDeniedExceptionDialog ,AppManager appManager){
        this.shouldThrowAccessDeniedExceptionDialog = shouldThrowAccessDeniedExceptionDialog;
        this.appManager=appManager;
    }


    public void installApps( Path fileToPackage ,AddonPackage addonPackage) {
        appManager.install(fileToPackage,addonPackage);
    }


    public void uninstallApps(AddonPackage addonPackage){
        appManager.uninstall( addonPackage);
    }


    private interface AppManager{

        void install( Path fileToPackage ,AddonPackage addonPackage);

        void uninstall(AddonPackage addonPackage);
    }


    private static final class NoOpAppManager implements AppManager{

        @Override
        public void install( Path fileToPackage, AddonPackage addonPackage ) {
            // no-op
        }

        @Override
        public void uninstall(AddonPackage addonPackage) {
            // no-op
        }
    }


    private static final class DefaultAppManager implements AppManager{

        @Override
        public void install( Path fileToPackage,AddonPackage addonPackage ) {
            // The package path is passed as a File together with the package that is already open.
            AppsInstallerUtils.installApps( fileToPackage.toFile() ,addonPackage);
        }

        @Override
        public void uninstall(AddonPackage addonPackage) {
            AppsInstallerUtils.uninstallApps(addonPackage);
        }
    }
}
