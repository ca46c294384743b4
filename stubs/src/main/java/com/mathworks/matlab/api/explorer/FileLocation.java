/*
 * Stand-in for the host file browser's location of an entry; its string form is the file's path.
 */
package com.mathworks.matlab.api.explorer;

import java.io.File;

public final class FileLocation {

    private final File fFile;

    public FileLocation(File file) {
        fFile = file;
    }

    public FileLocation(String path) {
        this(new File(path));
    }

    @Override
    public String toString() {
        return fFile.getPath();
    }
}
