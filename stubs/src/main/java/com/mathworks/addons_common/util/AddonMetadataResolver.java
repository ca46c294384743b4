/*
 * Stand-in for the host's hook through which an add-on type tells the add-ons manager how to
 * describe an installed add-on of that type.
 */
package com.mathworks.addons_common.util;

import java.nio.file.Path;

public interface AddonMetadataResolver {

    String getAddonTypeServiced();

    String deriveDisplayType(Path installationFolder);
}
