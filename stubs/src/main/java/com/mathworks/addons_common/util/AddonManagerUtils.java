/*
 * Stand-in for the host's image helpers of the add-ons manager: turning a screenshot into an
 * image and scaling it to a thumbnail.
 */
package com.mathworks.addons_common.util;

import javax.swing.ImageIcon;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public final class AddonManagerUtils {

    private static final int THUMBNAIL_WIDTH = 80;
    private static final int THUMBNAIL_HEIGHT = 60;

    /** A fully transparent thumbnail-sized image. */
    public static final BufferedImage BLANK_IMAGE =
            new BufferedImage(THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT, BufferedImage.TYPE_INT_ARGB);

    private AddonManagerUtils() {
    }

    /** The icon's image drawn into a new image, or {@code fallback} when the icon has none. */
    public static BufferedImage convertToImageWithFallback(ImageIcon icon, BufferedImage fallback) {
        if (icon == null || icon.getImage() == null || icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0) {
            return fallback;
        }
        BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.drawImage(icon.getImage(), 0, 0, null);
        graphics.dispose();
        return image;
    }

    /** The image scaled to an 80x60 thumbnail; null stays null. */
    public static BufferedImage scaleImage(BufferedImage image) {
        if (image == null) {
            return null;
        }
        BufferedImage thumbnail = new BufferedImage(THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = thumbnail.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(image, 0, 0, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT, null);
        graphics.dispose();
        return thumbnail;
    }
}
