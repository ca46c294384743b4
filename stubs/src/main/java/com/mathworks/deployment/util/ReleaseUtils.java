/*
 * Stand-in for the host's release helpers. Releases are named like R2016b: a year, then a letter
 * (a before b). The current release is a setting: the system property "host.release".
 */
package com.mathworks.deployment.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ReleaseUtils {

    private static final Pattern RELEASE = Pattern.compile("[Rr]?(\\d{4})([a-zA-Z])");

    private ReleaseUtils() {
    }

    public static String getCurrentRelease() {
        return System.getProperty("host.release", "R2024b");
    }

    /** True when current lies between start and end, both included; a null or empty bound is open. */
    public static boolean isInRange(String start, String end, String current) {
        return (isOpen(start) || compare(start, current) <= 0)
                && (isOpen(end) || compare(current, end) <= 0);
    }

    private static boolean isOpen(String bound) {
        return bound == null || bound.trim().isEmpty();
    }

    /** Orders two releases by year, then by letter. */
    private static int compare(String first, String second) {
        Matcher a = parse(first);
        Matcher b = parse(second);
        int byYear = Integer.compare(Integer.parseInt(a.group(1)), Integer.parseInt(b.group(1)));
        return byYear != 0 ? byYear
                : Character.compare(Character.toLowerCase(a.group(2).charAt(0)),
                        Character.toLowerCase(b.group(2).charAt(0)));
    }

    private static Matcher parse(String release) {
        Matcher matcher = RELEASE.matcher(release == null ? "" : release.trim());
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Not a release name: " + release);
        }
        return matcher;
    }
}
