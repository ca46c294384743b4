/*
 * Stand-in for the host's install notification in its online variant, where the browser shows
 * the balloon. That part is not here: the stand-in prints what it would show.
 */
package com.mathworks.addons_common.notificationframework;

import java.awt.image.BufferedImage;

public final class BalloonTooltipNotification {

    private BalloonTooltipNotification() {
    }

    public static void show(String name, String addOnType, String guid, BufferedImage image, String title,
                            String domNodeSelector) {
        System.out.println("host shows notification \"" + title + "\": " + addOnType + " " + name + " (" + guid
                + "), image " + (image == null ? "none" : image.getWidth() + "x" + image.getHeight())
                + ", next to " + domNodeSelector);
    }

    public static void show(String name, String addOnType, String guid, String title, String domNodeSelector) {
        System.out.println("host shows notification \"" + title + "\": " + addOnType + " " + name + " (" + guid
                + "), no image, next to " + domNodeSelector);
    }
}
