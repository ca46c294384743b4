/*
 * Stand-in for the host's platform query: whether the host runs as its online (browser) variant.
 * A setting: the system property "addons.online" (false unless set to "true").
 */
package com.mathworks.addons_common.util;

public final class MatlabPlatformUtil {

    private MatlabPlatformUtil() {
    }

    public static boolean isMatlabOnline() {
        return Boolean.getBoolean("addons.online");
    }
}
