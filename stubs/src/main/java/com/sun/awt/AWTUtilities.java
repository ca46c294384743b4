/*
 * Stand-in for the old window-translucency helper that newer JDKs no longer ship: it forwards to
 * java.awt (Window.setOpacity/getOpacity, GraphicsDevice.isWindowTranslucencySupported).
 */
package com.sun.awt;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

public final class AWTUtilities {

    /** The kinds of translucency a screen may support. */
    public enum Translucency {
        TRANSLUCENT
    }

    private AWTUtilities() {
    }

    public static void setWindowOpacity(Window window, float opacity) {
        window.setOpacity(opacity);
    }

    public static float getWindowOpacity(Window window) {
        return window.getOpacity();
    }

    /** Whether the default screen supports the kind; false without a screen (headless). */
    public static boolean isTranslucencySupported(Translucency kind) {
        if (GraphicsEnvironment.isHeadless()) {
            return false;
        }
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                .isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.valueOf(kind.name()));
    }
}
