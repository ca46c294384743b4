/*
 * Builds the content of the post-install notification. A title label, the package screenshot
 * forced to 80x60 and the bold toolbox name are stacked in a border-layout panel. That panel is
 * wrapped in a flow-layout panel, so it keeps its preferred size.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.mladdonpackaging.AddonProperties;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

/** Creates the content panel of the notification shown after a toolbox install. */
final class NotificationContentProvider {

    private static final String RESOURCE_FILE = "com.mathworks.toolboxmanagement.resources.RES_ToolboxManagement";
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(RESOURCE_FILE);

    private static final int LAYOUT_GAP_FOR_NOTIFICATION = 4;
    private static final int SCALED_IMAGE_WIDTH = 80;
    private static final int SCALED_IMAGE_HEIGHT = 60;

    private NotificationContentProvider() {}

    static MJPanel createNotificationContentFor(AddonPackage addonPackage) {
        MJPanel notificationContentPanel = InstallerPanelFactory.getNewFlowLayoutPanelWithGapInPixels(LAYOUT_GAP_FOR_NOTIFICATION);
        MJPanel mainPanel = InstallerPanelFactory.getNewBorderLayoutPanelWithGapInPixels(LAYOUT_GAP_FOR_NOTIFICATION);

        MJPanel titlePanel = createTitlePanel();
        MJPanel imagePanel = createImagePanel(addonPackage);
        MJPanel namePanel = createNamePanel(addonPackage);

        mainPanel.add(titlePanel, BorderLayout.NORTH);
        mainPanel.add(imagePanel, BorderLayout.CENTER);
        mainPanel.add(namePanel, BorderLayout.SOUTH);

        // FlowLayout gives its children their preferred size. The main panel therefore does not
        // stretch to fill the notification.
        notificationContentPanel.add(mainPanel);
        return notificationContentPanel;
    }

    private static MJPanel createTitlePanel() {
        final MJPanel titlePanel = InstallerPanelFactory.getNewFlowLayoutPanelWithGapInPixels(LAYOUT_GAP_FOR_NOTIFICATION);
        MJLabel title = new MJLabel(RESOURCE_BUNDLE.getString("notification.title"));
        titlePanel.add(title);
        return titlePanel;
    }

    private static MJPanel createImagePanel(AddonPackage addonPackage) {
        MJPanel imagePanel = InstallerPanelFactory.getNewFlowLayoutPanelWithGapInPixels(LAYOUT_GAP_FOR_NOTIFICATION);
        Image screenshot = addonPackage.getScreenShot().getImage();
        // A null image leaves the image panel empty, and the title and name still show.
        if (screenshot != null) {
            MJLabel scaledImage = getScaledImage(screenshot);
            imagePanel.add(scaledImage);
        }
        return imagePanel;
    }

    private static MJLabel getScaledImage(Image originalImage) {
        // The image is forced to exactly 80x60, whatever its aspect ratio. For example, a 600x400
        // screenshot (3:2) is stretched to 4:3. Unlike MetadataPanelFactory.getScaledImage, the
        // frame here is a Swing line border, not pixels drawn into the image.
        Image scaledImage = originalImage.getScaledInstance(SCALED_IMAGE_WIDTH, SCALED_IMAGE_HEIGHT, Image.SCALE_SMOOTH);
        ImageIcon scaledIcon = new ImageIcon(scaledImage);
        MJLabel scaledImageLabel = new MJLabel(scaledIcon);
        scaledImageLabel.setBorder(BorderFactory.createLineBorder(Color.black));
        return scaledImageLabel;
    }

    private static MJPanel createNamePanel(AddonPackage addonPackage) {
        MJPanel namePanel = InstallerPanelFactory.getNewFlowLayoutPanelWithGapInPixels(LAYOUT_GAP_FOR_NOTIFICATION);
        AddonProperties addonProperties = addonPackage.getProperties();
        // Reuses the installer's bold name label, so this component is also named
        // TOOLBOX_NAME_LABEL.
        JComponent nameBoxComponent = MetadataPanelFactory.getNameLabel(addonProperties);
        namePanel.add(nameBoxComponent);
        return namePanel;
    }

}
