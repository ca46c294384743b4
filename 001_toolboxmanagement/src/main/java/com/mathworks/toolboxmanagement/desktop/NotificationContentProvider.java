/*
 * Builds the content of a notification: a centered flow panel wrapping a border panel with a
 * localized title on top, a thumbnail of the package screenshot in the middle and the package name
 * below. The thumbnail uses fixed package-visible dimensions that
 * NotificationContentProviderForMatlabOnline also reads. The name label is the bold, named label
 * from MetadataPanelFactory. Building keeps no state, and only the resource bundle is shared,
 * loaded once at class initialization.
 */
package com.mathworks.toolboxmanagement.desktop;

import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;

import org.jetbrains.annotations.NotNull;

public final class NotificationContentProvider {
  private static final String RESOURCE_FILE = "com.mathworks.toolboxmanagement.resources.RES_ToolboxManagement";
  private static final ResourceBundle RESOURCE_BUNDLE = java.util.ResourceBundle.getBundle(RESOURCE_FILE);
  private static final int LAYOUT_GAP_FOR_NOTIFICATION = 4;
  /**
   * Thumbnail size shared with NotificationContentProviderForMatlabOnline. Because both sides are
   * fixed, an image with another aspect ratio is stretched; for example, 600x400 (3:2) is drawn at
   * 80x60 (4:3).
   */
  static final int SCALED_IMAGE_WIDTH = 80;
  static final int SCALED_IMAGE_HEIGHT = 60;

  private NotificationContentProvider() {}


  public static MJPanel createNotificationContentFor(final AddonPackage addonPackage) {
    MJPanel basePanel = InstallerPanelFactory
        .getNewFlowLayoutPanelWithGapInPixels(LAYOUT_GAP_FOR_NOTIFICATION);

    MJPanel contentPanel = InstallerPanelFactory
        .getNewBorderLayoutPanelWithGapInPixels(LAYOUT_GAP_FOR_NOTIFICATION);

    MJPanel titlePanel = createTitlePanel();
    MJPanel imagePanel = createImagePanel(addonPackage);
    MJPanel namePanel = createNamePanel(addonPackage);

    contentPanel.add(titlePanel, BorderLayout.NORTH);
    contentPanel.add(imagePanel, BorderLayout.CENTER);
    contentPanel.add(namePanel, BorderLayout.SOUTH);

    // The content panel goes inside a flow panel so it keeps its preferred size and is centered
    // with a 4-pixel margin instead of filling the notification.
    basePanel.add(contentPanel);

    return basePanel;
  }

  private static MJPanel createTitlePanel() {
    MJPanel titlePanel = InstallerPanelFactory.getNewFlowLayoutPanelWithGapInPixels(
        LAYOUT_GAP_FOR_NOTIFICATION);
    final String notificationTitle = getNotificationTitle();
    titlePanel.add(new MJLabel(notificationTitle));

    return titlePanel;
  }

  @NotNull
  public static String getNotificationTitle() {
    return RESOURCE_BUNDLE.getString("notification.title");
  }

  private static MJPanel createImagePanel(final AddonPackage addonPackage) {
    MJPanel imagePanel = InstallerPanelFactory
        .getNewFlowLayoutPanelWithGapInPixels(LAYOUT_GAP_FOR_NOTIFICATION);
    final Image image = addonPackage.getScreenShot().getImage();
    // A screenshot icon with no image leaves the image panel empty, so the content shows a blank
    // middle region.
    if (image != null) {
      final MJLabel label = getScaledImage(image);
      imagePanel.add(label);
    }

    return imagePanel;
  }

  private static MJLabel getScaledImage(Image image) {
    Image scaledImage = image.getScaledInstance(SCALED_IMAGE_WIDTH, SCALED_IMAGE_HEIGHT, Image.SCALE_SMOOTH);
    ImageIcon icon = new ImageIcon(scaledImage);
    MJLabel label = new MJLabel(icon);
    // A 1-pixel black line border frames the thumbnail.
    label.setBorder(BorderFactory.createLineBorder(Color.BLACK));

    return label;
  }

  private static MJPanel createNamePanel(final AddonPackage addonPackage) {
    MJPanel namePanel = InstallerPanelFactory
        .getNewFlowLayoutPanelWithGapInPixels(LAYOUT_GAP_FOR_NOTIFICATION);
    // Reuses the installer's name label, so the name appears in bold under the TOOLBOX_NAME_LABEL
    // component name.
    namePanel.add(MetadataPanelFactory.getNameLabel(addonPackage.getProperties()));

    return namePanel;
  }
}
