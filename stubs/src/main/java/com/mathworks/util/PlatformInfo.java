/*
 * Stand-in for the host's platform information, read from the Java runtime's system properties.
 */
package com.mathworks.util;

public final class PlatformInfo {

    private PlatformInfo() {
    }

    private static String osName() {
        return System.getProperty("os.name", "");
    }

    public static boolean isWindows() {
        return osName().startsWith("Windows");
    }

    public static boolean isMacintosh() {
        return osName().startsWith("Mac");
    }

    public static boolean isLinux() {
        return osName().startsWith("Linux");
    }

    /** True on Java 9 and later ("1.8" style versions are 8 and before). */
    public static boolean isVersion9AndAbove() {
        String version = System.getProperty("java.specification.version", "");
        if (version.startsWith("1.")) {
            version = version.substring(2);
        }
        int dot = version.indexOf('.');
        try {
            return Integer.parseInt(dot < 0 ? version : version.substring(0, dot)) >= 9;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
