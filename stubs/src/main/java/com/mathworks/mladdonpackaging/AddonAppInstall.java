// Stand-in for the host's package reader: one app shipped inside a toolbox package.
package com.mathworks.mladdonpackaging;

public class AddonAppInstall {

    private final String fGuid;
    private final String fName;
    private final String fRelativePath;

    AddonAppInstall(String guid, String name, String relativePath) {
        fGuid = guid;
        fName = name;
        fRelativePath = relativePath;
    }

    public String getGuid() {
        return fGuid;
    }

    public String getName() {
        return fName;
    }

    /** The app's installer file, relative to the code folder. */
    public String getRelativePath() {
        return fRelativePath;
    }
}
