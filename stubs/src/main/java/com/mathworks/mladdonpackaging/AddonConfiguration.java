// Stand-in for the host's package reader: where a toolbox package's code, Java classes and
// documentation lie, relative to its code folder.
package com.mathworks.mladdonpackaging;

import java.util.ArrayList;
import java.util.List;

public class AddonConfiguration {

    private final List<String> fMatlabPaths;
    private final List<String> fJavaClassPaths;
    private final String fGettingStartedDocPath;
    private final String fInfoXMLPath;

    /** The two paths are null when the package declares none. */
    AddonConfiguration(List<String> matlabPaths, List<String> javaClassPaths,
                       String gettingStartedDocPath, String infoXMLPath) {
        fMatlabPaths = new ArrayList<>(matlabPaths);
        fJavaClassPaths = new ArrayList<>(javaClassPaths);
        fGettingStartedDocPath = gettingStartedDocPath;
        fInfoXMLPath = infoXMLPath;
    }

    /** Folders to put on the search path, relative to the code folder. */
    public List<String> getMatlabPaths() {
        return new ArrayList<>(fMatlabPaths);
    }

    /** Entries to put on the Java class path, relative to the code folder. */
    public List<String> getJavaClassPaths() {
        return new ArrayList<>(fJavaClassPaths);
    }

    public boolean hasGettingStartedDoc() {
        return fGettingStartedDocPath != null;
    }

    /** The getting-started guide relative to the code folder, or null. */
    public String getGettingStartedDocPath() {
        return fGettingStartedDocPath;
    }

    /** True when the package names its documentation's info.xml. */
    public boolean hasDocumentation() {
        return fInfoXMLPath != null;
    }

    /** The documentation's info.xml relative to the code folder, or null. */
    public String getInfoXMLPath() {
        return fInfoXMLPath;
    }
}
