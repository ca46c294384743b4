/*
 * Stand-in for the host's file attribute helpers.
 */
package com.mathworks.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.DosFileAttributeView;

public final class FileAttributeUtils {

    private FileAttributeUtils() {
    }

    /**
     * Sets the hidden attribute where the file's store has DOS attributes; elsewhere (where
     * hidden means a leading dot in the name) it leaves the file as it is.
     */
    public static void setHidden(Path path) throws IOException {
        if (Files.getFileStore(path).supportsFileAttributeView(DosFileAttributeView.class)) {
            Files.getFileAttributeView(path, DosFileAttributeView.class).setHidden(true);
        }
    }
}
