/*
 * Stand-in for the host's helpers for an add-on's "resources" folder (the folder beside the code
 * that holds files for the host, such as app gallery registrations and messages).
 */
package com.mathworks.resources_folder;

import java.nio.file.Files;
import java.nio.file.Path;

public final class ResourcesFolderUtils {

    private static final String RESOURCES_FOLDER_NAME = "resources";

    private ResourcesFolderUtils() {
    }

    /** True when {@code addonFolder} has a {@code resources} subfolder. */
    public static boolean hasResourcesSupport(Path addonFolder) {
        return Files.isDirectory(createResourcesSupportPath(addonFolder));
    }

    /** The path of the {@code resources} subfolder of {@code addonFolder} (it is not created). */
    public static Path createResourcesSupportPath(Path addonFolder) {
        return addonFolder.resolve(RESOURCES_FOLDER_NAME);
    }
}
