/*
 * Stand-in for the host's access to its desktop, older name. It delegates to
 * com.mathworks.addons_common.util.MatlabDesktopUtils, so both names share one desktop frame.
 * The add-ons browser has no window of its own here: its dialogs use the desktop frame.
 */
package com.mathworks.addons.util;

import com.mathworks.widgets.desk.DTFrame;

import java.awt.Frame;

public final class MatlabDesktopUtils {

    private MatlabDesktopUtils() {
    }

    public static DTFrame getMatlabDesktopFrame() {
        return com.mathworks.addons_common.util.MatlabDesktopUtils.getMatlabDesktopFrame();
    }

    public static Frame getAddonsBrowserParentFrame() {
        return getMatlabDesktopFrame();
    }

    public static void bringMatlabToFront() {
        com.mathworks.addons_common.util.MatlabDesktopUtils.bringMatlabToFront();
    }

    public static boolean isAddonsManagerOpen() {
        return com.mathworks.addons_common.util.MatlabDesktopUtils.isManagerOpen();
    }
}
