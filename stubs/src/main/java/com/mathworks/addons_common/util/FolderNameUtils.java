/*
 * Stand-in for the host's naming rules for add-on folders: an installed add-on's root holds a
 * "code" folder (its files) and a "metadata" folder (what the host keeps about it).
 */
package com.mathworks.addons_common.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FolderNameUtils {

    private static final String CODE_FOLDER = "code";
    private static final String METADATA_FOLDER = "metadata";

    private FolderNameUtils() {
    }

    public static String getSourceCodeFolderName() {
        return CODE_FOLDER;
    }

    public static Path getCodeFolderFor(Path addonRoot) {
        return addonRoot.resolve(CODE_FOLDER);
    }

    public static Path getMetadataFolderFor(Path addonRoot) {
        return addonRoot.resolve(METADATA_FOLDER);
    }

    /**
     * A path under {@code home} named after the add-on that no file or folder uses yet:
     * home/name, else home/name(1), home/name(2), ... The folder itself is not created.
     * Characters that cannot stand in a folder name become '_'.
     */
    public static Path createAddonInstallationPath(Path home, String addonName) {
        String folderName = addonName == null ? "" : addonName.trim().replaceAll("[\\\\/:*?\"<>|]", "_");
        if (folderName.isEmpty() || folderName.equals(".") || folderName.equals("..")) {
            folderName = "addon";
        }
        Path candidate = home.resolve(folderName);
        for (int count = 1; Files.exists(candidate); count++) {
            candidate = home.resolve(folderName + "(" + count + ")");
        }
        return candidate;
    }

    /**
     * True when the add-on root holds anything besides its code and metadata folders; false when
     * the root does not exist.
     */
    public static boolean doesUserCreatedFileOrFolderExists(Path addonRoot) {
        if (!Files.isDirectory(addonRoot)) {
            return false;
        }
        try (DirectoryStream<Path> entries = Files.newDirectoryStream(addonRoot)) {
            for (Path entry : entries) {
                String name = entry.getFileName().toString();
                if (!name.equals(CODE_FOLDER) && !name.equals(METADATA_FOLDER)) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            // An unreadable root is treated as holding something, so nothing is assumed removable.
            return true;
        }
    }

    public static File getUsersHomeDirectory() {
        return new File(System.getProperty("user.home"));
    }
}
