/*
 * Stand-in for the host's helpers for add-on managers: checks the identifiers handed to a manager
 * and fetches the package the add-ons gallery downloaded.
 */
package com.mathworks.addons;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public final class AddonManagerUtils {

    private AddonManagerUtils() {
    }

    /** @throws IllegalArgumentException unless {@code addonIdentifiers} holds exactly one identifier */
    public static void confirmThereIsOnlyOneAddonIdentifierIn(String[] addonIdentifiers) {
        int count = addonIdentifiers == null ? 0 : addonIdentifiers.length;
        if (count != 1) {
            throw new IllegalArgumentException("Expected exactly one add-on identifier, got " + count);
        }
    }

    /**
     * Copies the package at {@code verifiedDownloadLocation} (a local path or a {@code file:} URL)
     * into a new temporary {@code .mltbx} file and returns that file.
     */
    public static File download(String addonIdentifier, String verifiedDownloadLocation) throws IOException {
        Path source = verifiedDownloadLocation.startsWith("file:")
                ? Paths.get(URI.create(verifiedDownloadLocation))
                : Paths.get(verifiedDownloadLocation);
        String prefix = String.valueOf(addonIdentifier).replaceAll("[^A-Za-z0-9_-]", "_") + "-";
        Path target = Files.createTempFile(prefix, ".mltbx");
        Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
        return target.toFile();
    }
}
