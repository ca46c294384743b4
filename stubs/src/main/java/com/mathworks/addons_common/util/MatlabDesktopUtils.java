/*
 * Stand-in for the host's access to its desktop: one desktop frame, created on first use and
 * shared with the older family's MatlabDesktopUtils. The add-ons explorer and manager windows
 * are not part of this stand-in, so they are never open.
 */
package com.mathworks.addons_common.util;

import com.mathworks.widgets.desk.DTFrame;

import javax.swing.SwingUtilities;

public final class MatlabDesktopUtils {

    private static DTFrame sDesktopFrame;

    private MatlabDesktopUtils() {
    }

    public static synchronized DTFrame getMatlabDesktopFrame() {
        if (sDesktopFrame == null) {
            sDesktopFrame = new DTFrame();
        }
        return sDesktopFrame;
    }

    public static void bringMatlabToFront() {
        final DTFrame frame = getMatlabDesktopFrame();
        SwingUtilities.invokeLater(frame::toFront);
    }

    public static boolean isExplorerOpen() {
        return false;
    }

    public static boolean isManagerOpen() {
        return false;
    }
}
