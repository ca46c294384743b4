// Stand-in for the host's package reader: a package opened for reading in a try-with-resources
// block. The package reads all its metadata when it is made, so there is nothing left to close.
package com.mathworks.mladdonpackaging;

import java.io.File;

public class CloseableAddonPackageReadOnly extends AddonPackage implements AutoCloseable {

    public CloseableAddonPackageReadOnly(File file) {
        super(file);
    }

    @Override
    public void close() {
    }
}
