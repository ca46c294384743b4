/*
 * Installs and removes the apps bundled with a toolbox. installApps walks the package's app
 * install list and silently installs each app from its path under the toolbox folder.
 * uninstallApps walks the related identifiers stored on an installed toolbox and removes only
 * those that match the identifier of an app currently installed.
 */
package com.mathworks.toolboxmanagement.util;

import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.appmanagement.MlappinstallUtil;
import com.mathworks.appmanagement.actions.AppInstaller;
import com.mathworks.appmanagement.actions.AppUninstaller;
import com.mathworks.appmanagement.model.InstalledAppMetadata;
import com.mathworks.mladdonpackaging.AddonAppInstall;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.util.Log;
import com.mathworks.util.PlatformInfo;

import java.io.File;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class AppsInstallerUtils {

    private AppsInstallerUtils() {
    }

    public static void installApps(File toolboxPath, AddonPackage addonPackage) {
        // A failure on one app is caught inside installApp, so later apps in the list are still
        // attempted.
        for (AddonAppInstall appInstall : getAppsInToolbox(addonPackage)) {
            installApp(toolboxPath, appInstall);
        }
    }

    /**
     * Returns the apps included in the toolbox
     *
     * @return ArrayList<AddonAppInstall> apps included in the toolbox
     */
    private static ArrayList<AddonAppInstall> getAppsInToolbox(AddonPackage addonPackage) {
        return addonPackage.getAppInstallList().getAppInstalls();
    }


    private static void installApp(File toolboxPath, AddonAppInstall appInstall) {
        String relativePath = appInstall.getRelativePath();
        File appToInstall = new File(toolboxPath, relativePath);
        // Off Windows, if the path as given is not found, backslash separators are rewritten, e.g.
        // a\b.app becomes a/b.app. That rewritten path is used even if it does not exist either.
        if (!PlatformInfo.isWindows() && !appToInstall.exists()) {
            String relativePathResolved = relativePath.replace("\\", "/");
            appToInstall = new File(toolboxPath, relativePathResolved);
        }
        try {
            AppInstaller.silentInstall(appToInstall);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("ConstantConditions")
    public static void uninstallApps(@NotNull InstalledAddon toolbox) {
        String[] relatedAddOnIdentifiers = toolbox.getRelatedAddOnIdentifiers();
        // A toolbox with no related identifiers uninstalls no apps.
        if (null != relatedAddOnIdentifiers) {
            for (String id : relatedAddOnIdentifiers) {
                if (isAppInstalled(id)) {
                    uninstallApp(id);
                }
            }
        }
    }

    private static boolean isAppInstalled(String appId) {
        try {
            // The installed app list is fetched anew on every call, once per related identifier.
            InstalledAppMetadata[] installedApps = MlappinstallUtil.getInstalledApps();
            for (InstalledAppMetadata installedApp : installedApps) {
                String guid = installedApp.getGuid();
                if (guid.equals(appId)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            Log.logException(e);
            return false;
        }
    }

    private static void uninstallApp(String guid) {
        AppUninstaller.uninstall(guid);
    }
}
