/*
 * Installs and uninstalls the apps listed in an add-on package's app install list, one app at a
 * time, through the app management API built with a silent view. Installing resolves each app's
 * relative path against the given folder and passes the absolute path on. Uninstalling passes each
 * app's GUID instead. A new API instance is built for every single app.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.appmanagement.AppManagementApi;
import com.mathworks.appmanagement.AppManagementApiBuilder;
import com.mathworks.appmanagement.AppManagementViewSilent;
import com.mathworks.mladdonpackaging.AddonAppInstall;
import com.mathworks.mladdonpackaging.AddonPackage;

import java.io.File;
import java.util.ArrayList;

final class AppsInstaller {

    private AppsInstaller() {}

    static void installApps(File mlappFolder, AddonPackage ap) {
        ArrayList<AddonAppInstall> appsToInstall = getAppsToInstall(ap);
        for (AddonAppInstall appToInstall : appsToInstall) {
            installApp(mlappFolder, appToInstall);
        }
    }

    private static ArrayList<AddonAppInstall> getAppsToInstall(AddonPackage ap) {
        return ap.getAppInstallList().getAppInstalls();
    }

    private static void installApp(File mlappFolder, AddonAppInstall appToInstall) {
        AppManagementApi appsManager = getAppsManager();

        String appLocation = appToInstall.getRelativePath();
        // The relative path is resolved against mlappFolder, so a folder /t and a path
        // apps/a.mlappinstall give /t/apps/a.mlappinstall.
        File appFileLocation = new File(mlappFolder, appLocation);
        appsManager.install(appFileLocation.getAbsolutePath());
    }

    private static AppManagementApi getAppsManager() {
        return AppManagementApiBuilder.getAppManagementApiCustomView(new AppManagementViewSilent());
    }

    static void uninstallApps(AddonPackage ap) {
        // The same list drives uninstalling, so only apps the package itself lists are removed.
        ArrayList<AddonAppInstall> appsToInstall = getAppsToInstall(ap);
        for (AddonAppInstall appToInstall : appsToInstall) {
            uninstallApp(appToInstall.getGuid());
        }
    }

    private static void uninstallApp(String appGUID) {
        getAppsManager().uninstall(appGUID);
    }
}
