/*
 * Stand-in for the host's add-ons installation folder setting. The setting is the system property
 * "addons.installationFolder"; when it is not set, the folder is AddOns in the user's home.
 */
package com.mathworks.addons_common.util.settings;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class InstallationFolderUtils {

    private static final String SETTING = "addons.installationFolder";

    private InstallationFolderUtils() {
    }

    /** The folder the setting names now (read on every call), as an absolute path. */
    public static Path getInstallationFolder() {
        String folder = System.getProperty(SETTING);
        if (folder == null || folder.trim().isEmpty()) {
            return Paths.get(System.getProperty("user.home"), "AddOns").toAbsolutePath();
        }
        return Paths.get(folder.trim()).toAbsolutePath();
    }

    /** Makes sure the folder the setting names exists. */
    public static void initializeSetting() throws IOException {
        Files.createDirectories(getInstallationFolder());
    }
}
