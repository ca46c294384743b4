/*
 * Stand-in for the host's names of the search-path files, older name; each constant gives the
 * same file name as its twin in com.mathworks.addons_common.util.PathFileName.
 */
package com.mathworks.addons.util;

public enum PathFileName {
    FOR_TOOLBOXES(com.mathworks.addons_common.util.PathFileName.FOR_TOOLBOXES);

    private final com.mathworks.addons_common.util.PathFileName fTwin;

    PathFileName(com.mathworks.addons_common.util.PathFileName twin) {
        fTwin = twin;
    }

    @Override
    public String toString() {
        return fTwin.toString();
    }
}
