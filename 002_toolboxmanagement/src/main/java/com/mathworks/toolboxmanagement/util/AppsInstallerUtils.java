package com.mathworks.toolboxmanagement.util;

import com.mathworks.appmanagement.AppManagementApi;
import com.mathworks.appmanagement.AppManagementApiBuilder;
import com.mathworks.appmanagement.AppManagementViewSilent;
import com.mathworks.mladdonpackaging.AddonAppInstall;
import com.mathworks.mladdonpackaging.AddonPackage;

import java.io.File;
import java.util.ArrayList;

/**
 * Handles the installation of apps in a toolbox.
 *
 */

public final class AppsInstallerUtils {

    private AppsInstallerUtils() {
        super();
    }

    /**
     * Install all the mlapps described in <code>ap</code>
     *
     * @param file possibly null, the folder the app paths are relative to
     * @param ap the AddonPackage for the app
     */
    public static void installApps(final File file, final AddonPackage ap) {
        for (AddonAppInstall aai : getAppsInToolbox(ap)) {
            installApp(file, aai);
        }
    }

    private static ArrayList<AddonAppInstall> getAppsInToolbox(final AddonPackage ap) {
        return ap.getAppInstallList().getAppInstalls();
    }

    private static void installApp(final File file, final AddonAppInstall aai) {
        String relativePath = aai.getRelativePath();
        getAppsManager().install(new File(file, relativePath).getAbsolutePath());
    }

    /**
     * Returns an AppManagementApi with a silent view, so that no UI is shown.
     */
    private static AppManagementApi getAppsManager() {
        return AppManagementApiBuilder.getAppManagementApiCustomView(new AppManagementViewSilent());
    }

    public static void uninstallApps(final AddonPackage ap) {
        for (AddonAppInstall app : getAppsInToolbox(ap)) {
            uninstallApp(app.getGuid());
        }
    }

    private static void uninstallApp(final String guid) {
        getAppsManager().uninstall(guid);
    }
}
