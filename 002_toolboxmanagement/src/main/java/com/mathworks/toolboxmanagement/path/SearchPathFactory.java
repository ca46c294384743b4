package com.mathworks.toolboxmanagement.path;

import com.mathworks.toolboxmanagement.InstallType;

import java.nio.file.Path;

/**
 * A factory for returning the correct concrete SearchPath implementation based on the installType
 */
public final class SearchPathFactory {
    
    public static ToolboxesSearchPath getSearchPathFor(final InstallType installType, final Path addOnsInstallationFolder) {
        // Only MATLAB_API gets its own implementation; every other type falls to
        // DefaultSearchPath. A null installType throws NullPointerException.
        switch (installType) {
            case MATLAB_API:
                return new MatlabAPISearchPath(addOnsInstallationFolder);
            default:
                return new DefaultSearchPath(addOnsInstallationFolder);
        }
    }
}
