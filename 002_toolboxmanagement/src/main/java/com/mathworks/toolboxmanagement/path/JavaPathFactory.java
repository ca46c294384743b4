package com.mathworks.toolboxmanagement.path;

import com.mathworks.toolboxmanagement.InstallType;

import java.nio.file.Path;

/**
 * A factory for returning the correct concrete JavaPath implementation based on the installType
 */
public final class JavaPathFactory {
    
    public static ToolboxesJavaPath getSearchPathFor(final InstallType installType, final Path addOnsInstallationFolder) {
        // Only MATLAB_API gets its own implementation; DEFAULT and every other type fall to
        // DefaultJavaPath. A null installType throws NullPointerException.
        switch (installType) {
            case MATLAB_API:
                return new MatlabAPIJavaPath(addOnsInstallationFolder);
            default:
                return new DefaultJavaPath(addOnsInstallationFolder);
        }
    }
}
