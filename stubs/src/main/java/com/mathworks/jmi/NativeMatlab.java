/*
 * Stand-in for the host's native start-up information: the desktop is requested at start-up
 * unless the Java runtime runs without a display.
 */
package com.mathworks.jmi;

import java.awt.GraphicsEnvironment;

public final class NativeMatlab {

    private NativeMatlab() {
    }

    public static boolean desktopRequestedAtStartup() {
        return !GraphicsEnvironment.isHeadless();
    }
}
