/*
 * Stand-in for the host's string helpers.
 */
package com.mathworks.util;

public final class StringUtils {

    private StringUtils() {
    }

    /** True for null and for the empty string. */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
