/*
 * Stand-in for the host's names of the files that list the folders add-ons put on the search
 * path; toString() gives the file name.
 */
package com.mathworks.addons_common.util;

public enum PathFileName {
    FOR_TOOLBOXES("toolboxes_path.txt");

    private final String fFileName;

    PathFileName(String fileName) {
        fFileName = fileName;
    }

    @Override
    public String toString() {
        return fFileName;
    }
}
