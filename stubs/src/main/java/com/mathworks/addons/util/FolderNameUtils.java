/*
 * Stand-in for the host's naming rules for add-on folders, older name. It delegates to
 * com.mathworks.addons_common.util.FolderNameUtils (one behaviour, two names).
 */
package com.mathworks.addons.util;

import java.nio.file.Path;

public final class FolderNameUtils {

    private FolderNameUtils() {
    }

    public static String getSourceCodeFolderName() {
        return com.mathworks.addons_common.util.FolderNameUtils.getSourceCodeFolderName();
    }

    public static Path getCodeFolderFor(Path addonRoot) {
        return com.mathworks.addons_common.util.FolderNameUtils.getCodeFolderFor(addonRoot);
    }

    public static Path getMetadataFolderFor(Path addonRoot) {
        return com.mathworks.addons_common.util.FolderNameUtils.getMetadataFolderFor(addonRoot);
    }

    public static Path createAddonInstallationPath(Path home, String addonName) {
        return com.mathworks.addons_common.util.FolderNameUtils.createAddonInstallationPath(home, addonName);
    }

    public static boolean doesUserCreatedFileOrFolderExists(Path addonRoot) {
        return com.mathworks.addons_common.util.FolderNameUtils.doesUserCreatedFileOrFolderExists(addonRoot);
    }
}
