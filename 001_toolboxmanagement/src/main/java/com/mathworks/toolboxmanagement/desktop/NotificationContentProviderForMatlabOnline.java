/*
 * Supplies notification pieces as plain data rather than Swing components: a fixed selector
 * string, and a thumbnail drawn into an ARGB BufferedImage at the size NotificationContentProvider
 * uses.
 */
package com.mathworks.toolboxmanagement.desktop;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import org.jetbrains.annotations.NotNull;

public final class NotificationContentProviderForMatlabOnline {

  private NotificationContentProviderForMatlabOnline() {}

  public static String getTooltipSourceDomNodeSelector() {
    return "[data-tag='motwToolstrip.matlabTab.environment.addOns'] .mwDropDownNode";
  }

  public static BufferedImage getScaledBufferedImage(@NotNull Image image) {
    Image scaledImage = image.getScaledInstance(NotificationContentProvider.SCALED_IMAGE_WIDTH,
                                                NotificationContentProvider.SCALED_IMAGE_HEIGHT,
                                                Image.SCALE_SMOOTH);
    // The buffer's size comes from the scaled image rather than from the constants, so it matches
    // whatever width and height that image reports.
    BufferedImage bufferedScaledImage = new BufferedImage(
        scaledImage.getWidth(null),
        scaledImage.getHeight(null),
        BufferedImage.TYPE_INT_ARGB);
    Graphics2D g2dImage = bufferedScaledImage.createGraphics();

    //noinspection MagicConstant
    g2dImage.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                              RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    g2dImage.drawImage(scaledImage, 0, 0, null);
    g2dImage.dispose();

    return bufferedScaledImage;
  }

}
