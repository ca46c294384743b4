/*
 * Stand-in for the host's older description of an installed add-on (type only). The newer
 * com.mathworks.addons_common.InstalledAddon extends it, so a newer array is an older one.
 */
package com.mathworks.addons;

public class InstalledAddon {

    public InstalledAddon() {
    }
}
