/*
 * Stand-in for the host's core metadata of an installed add-on.
 */
package com.mathworks.metadata_core;

public interface AddonCoreMetadata {

    /** The name shown to users. */
    String getLabel();

    String getVersion();
}
