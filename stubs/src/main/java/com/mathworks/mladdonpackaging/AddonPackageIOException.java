// Stand-in for the host's package reader error: a toolbox package file that is missing, is not a
// package archive, or cannot be read or extracted.
package com.mathworks.mladdonpackaging;

public class AddonPackageIOException extends RuntimeException {

    public AddonPackageIOException(String message) {
        super(message);
    }

    public AddonPackageIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
