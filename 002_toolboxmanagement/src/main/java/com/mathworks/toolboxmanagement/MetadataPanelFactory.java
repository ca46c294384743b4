/*
 * Builds the Swing panels that show a toolbox package's metadata in the installer. The file
 * information panel holds a northern panel. That panel places the name, author and last-updated
 * row above a version-and-summary block. A separate screenshot panel shows the screenshot capped
 * at 300 pixels wide, with a 1-pixel black frame. A button row wraps each button in its own panel.
 * Every panel and label gets a fixed InstallerSwingComponentName, so it can be found by name.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.mladdonpackaging.AddonProperties;
import com.mathworks.mwswing.MJButton;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.widgets.HyperlinkTextLabel;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

final class MetadataPanelFactory {

    private static final String RESOURCE_FILE = "com.mathworks.toolboxmanagement.resources.RES_ToolboxManagement";
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(RESOURCE_FILE);
    /**
     * Largest width the screenshot is shown at. Wider images are scaled down to it, and narrower
     * ones are left as they are.
     */
    public static final int DEFAULT_SCREENSHOT_WIDTH_IN_PIXELS = 300;

    private static final int DEFAULT_LAYOUT_GAP_IN_PIXELS = 10;
    private static final int BUTTONS_PANEL_LAYOUT_GAP_IN_PIXELS = 0;
    private static final int DISTANCE_BETWEEN_BUTTONS_IN_PIXELS = 4;
    private static final int DISTANCE_BETWEEN_NAME_AND_AUTHOR_IN_PIXELS = 2;
    private static final int LAYOUT_GAP_FOR_NAME_AND_AUTHOR_PANEL = 0;

    private MetadataPanelFactory() {}

    static MJPanel buildFileInformationPanel(AddonPackage addonPackage) {
        AddonProperties addonProperties = addonPackage.getProperties();
        MJPanel fileInformationPanel = InstallerPanelFactory.getNewBorderLayoutPanelWithGapInPixels(DEFAULT_LAYOUT_GAP_IN_PIXELS);
        // Only the NORTH slot is filled. The metadata therefore keeps its preferred height at the
        // top instead of stretching to fill the panel.
        fileInformationPanel.add(buildNorthernPanel(addonProperties), BorderLayout.NORTH);
        fileInformationPanel.setName(InstallerSwingComponentName.FILE_INFORMATION_PANEL.toString());
        return fileInformationPanel;
    }

    static MJPanel buildNorthernPanel(AddonProperties addonProperties) {
        MJPanel northernPanel = InstallerPanelFactory.getNewBorderLayoutPanelWithGapInPixels(DEFAULT_LAYOUT_GAP_IN_PIXELS);
        MJPanel namePanel = buildNameAuthorAndLastUpdatedPanel(addonProperties);
        MJPanel versionAndDetailPanel = buildVersionAndSummaryPanel(addonProperties, DEFAULT_LAYOUT_GAP_IN_PIXELS);
        northernPanel.add(namePanel, BorderLayout.NORTH);
        northernPanel.add(versionAndDetailPanel, BorderLayout.CENTER);
        northernPanel.setName(InstallerSwingComponentName.NORTHERN_PANEL.toString());
        return northernPanel;
    }

    static MJPanel buildScreenshotPanel(AddonPackage addonPackage) {
        MJPanel screenshotPanel = InstallerPanelFactory.getNewBorderLayoutPanelWithGapInPixels(DEFAULT_LAYOUT_GAP_IN_PIXELS);

        ImageIcon screenshot = addonPackage.getScreenShot();
        JLabel scaledImage = getScaledImage(screenshot);

        screenshotPanel.add(scaledImage, BorderLayout.NORTH);
        screenshotPanel.setName(InstallerSwingComponentName.SCREENSHOT_PANEL.toString());
        return screenshotPanel;
    }

    static MJPanel buildNameAuthorAndLastUpdatedPanel(AddonProperties addonProperties) {
        MJPanel namePanel = InstallerPanelFactory.getNewBorderLayoutPanelWithGapInPixels(DEFAULT_LAYOUT_GAP_IN_PIXELS);
        // A gap of 0 means the flow panel adds no spacing of its own. The 2-pixel rigid area alone
        // separates name and author.
        MJPanel nameAndAuthorPanel = buildNameAndAuthorPanel(addonProperties, LAYOUT_GAP_FOR_NAME_AND_AUTHOR_PANEL);
        MJPanel lastUpdatedPanel = buildLastUpdatedPanel(addonProperties);
        // The name and author go WEST and the date goes EAST, which pushes the date to the right
        // edge of the row.
        namePanel.add(nameAndAuthorPanel, BorderLayout.WEST);
        namePanel.add(lastUpdatedPanel, BorderLayout.EAST);
        namePanel.setName(InstallerSwingComponentName.NAME_AUTHOR_LAST_UPDATED_PANEL.toString());
        return namePanel;
    }

    static MJPanel buildNameAndAuthorPanel(AddonProperties addonProperties, int layoutGapInPixels) {
        MJPanel nameAndAuthorPanel = InstallerPanelFactory.getNewFlowLayoutPanelWithGapInPixels(layoutGapInPixels);
        JComponent nameLabel = getNameLabel(addonProperties);
        JComponent authorLabel = getAuthorLabel(addonProperties);
        Component rigidArea = Box.createRigidArea(new Dimension(DISTANCE_BETWEEN_NAME_AND_AUTHOR_IN_PIXELS, DISTANCE_BETWEEN_NAME_AND_AUTHOR_IN_PIXELS));
        nameAndAuthorPanel.add(nameLabel);
        nameAndAuthorPanel.add(rigidArea);
        nameAndAuthorPanel.add(authorLabel);
        nameAndAuthorPanel.setName(InstallerSwingComponentName.NAME_AUTHOR_PANEL.toString());
        return nameAndAuthorPanel;
    }

    static JComponent getNameLabel(AddonProperties addonProperties) {
        String name = addonProperties.getName();
        String boldHtmlTagStart = "<b>";
        String boldHtmlTagEnd = "</b>";
        // The name goes between the bold tags as it is, with no escaping.
        // NotificationContentProvider also uses this label for its name panel.
        String htmlBoldName = boldHtmlTagStart + name + boldHtmlTagEnd;
        JComponent nameLabel = new HyperlinkTextLabel(htmlBoldName).getComponent();
        nameLabel.setName(InstallerSwingComponentName.TOOLBOX_NAME_LABEL.toString());
        return nameLabel;
    }

    static JComponent getAuthorLabel(AddonProperties addonProperties) {
        HyperlinkTextLabel authorLabel = new HyperlinkTextLabel();
        String authorName = addonProperties.getAuthorName();

        // If the author name is empty, the label has no text, but it is still named and returned,
        // so the layout keeps its slot. A null author name would throw NullPointerException at
        // isEmpty.
        if (!authorName.isEmpty()) {
            authorLabel.setText(ToolboxManagementDialogTypes.INSTALLER.getAuthorPanelText(authorName));
        }

        JComponent authorComponent = authorLabel.getComponent();
        authorComponent.setName(InstallerSwingComponentName.AUTHOR_LABEL.toString());
        return authorComponent;
    }

    static MJPanel buildLastUpdatedPanel(AddonProperties addonProperties) {
        MJPanel lastUpdatedPanel = InstallerPanelFactory.getNewBorderLayoutPanelWithGapInPixels(DEFAULT_LAYOUT_GAP_IN_PIXELS);
        Date lastUpdateDate = addonProperties.getLastUpdateDate();
        String simpleDateFormatPattern = "dd MMM yyyy";

        // A new SimpleDateFormat is made on each call, so no instance is shared between threads.
        // The pattern gives a two-digit day, the short month name in the default locale and a
        // four-digit year.
        DateFormat dateFormat = new SimpleDateFormat(simpleDateFormatPattern);
        String lastUpdatedString = dateFormat.format(lastUpdateDate);

        JComponent lastUpdatedLabel = new HyperlinkTextLabel(ToolboxManagementDialogTypes.INSTALLER.getLastUpdatedPanelText(lastUpdatedString)).getComponent();
        lastUpdatedLabel.setName(InstallerSwingComponentName.LAST_UPDATED_DATE_LABEL.toString());
        lastUpdatedPanel.add(lastUpdatedLabel, BorderLayout.CENTER);
        lastUpdatedPanel.setName(InstallerSwingComponentName.LAST_UPDATED_PANEL.toString());
        return lastUpdatedPanel;
    }

    static MJPanel buildVersionAndSummaryPanel(AddonProperties addonProperties, int layoutGapInPixels) {
        MJPanel versionAndSummaryPanel = InstallerPanelFactory.getNewBorderLayoutPanelWithGapInPixels(layoutGapInPixels);
        JComponent version = getVersionLabel(addonProperties);
        JComponent summary = getSummaryLabel(addonProperties);
        versionAndSummaryPanel.add(version, BorderLayout.NORTH);
        versionAndSummaryPanel.add(summary, BorderLayout.CENTER);
        versionAndSummaryPanel.setName(InstallerSwingComponentName.VERSION_SUMMARY_PANEL.toString());
        return versionAndSummaryPanel;
    }

    static JComponent getVersionLabel(AddonProperties addonProperties) {
        String version = addonProperties.getVersion();
        String formatedLabelText = RESOURCE_BUNDLE.getString("detail.version");
        // The version is passed to MessageFormat as argument 0 of the bundle pattern. Single
        // quotes in the pattern are treated as MessageFormat quoting.
        String labelString = MessageFormat.format(formatedLabelText, version);
        JComponent versionLabel = new HyperlinkTextLabel(labelString).getComponent();
        versionLabel.setName(InstallerSwingComponentName.VERSION_LABEL.toString());
        return versionLabel;
    }

    static JComponent getSummaryLabel(AddonProperties addonProperties) {
        String summary = addonProperties.getSummary();
        JComponent summaryLabel = new HyperlinkTextLabel(summary).getComponent();
        summaryLabel.setName(InstallerSwingComponentName.SUMMARY_LABEL.toString());
        return summaryLabel;
    }
    
    static MJPanel buildButtonsPanel(MJButton[] buttons) {
        MJPanel buttonsPanel = InstallerPanelFactory.getNewFlowLayoutPanelWithGapInPixels(BUTTONS_PANEL_LAYOUT_GAP_IN_PIXELS);

        // Each button goes in the SOUTH slot of its own border panel, which lines it up at the
        // bottom. A 4-pixel rigid area goes before every wrapper, including the first. An empty
        // array gives an empty panel.
        for (MJButton button : buttons) {
            MJPanel contorlPanel = InstallerPanelFactory.getNewBorderLayoutPanelWithGapInPixels(BUTTONS_PANEL_LAYOUT_GAP_IN_PIXELS);
            contorlPanel.add(button, BorderLayout.SOUTH);
            buttonsPanel.add(Box.createRigidArea(new Dimension(DISTANCE_BETWEEN_BUTTONS_IN_PIXELS, DISTANCE_BETWEEN_BUTTONS_IN_PIXELS)));
            buttonsPanel.add(contorlPanel);
        }
        return buttonsPanel;
    }

    static MJLabel getScaledImage(ImageIcon imageToScale) {
        int imageWidth = imageToScale.getIconWidth();
        int imageHeight = imageToScale.getIconHeight();

        // check if width and height are valid
        if (imageWidth > 0 && imageHeight > 0) {
            Dimension size;
            if (imageWidth > DEFAULT_SCREENSHOT_WIDTH_IN_PIXELS) {
                // Example: a 600x400 image gets scale 0.5, which gives 300x200. The height is cut
                // off by the int cast, so 900x100 gives 300x33.
                double scale = (double) DEFAULT_SCREENSHOT_WIDTH_IN_PIXELS / imageWidth;
                int newHeight = (int) (imageHeight * scale);
                size = new Dimension(DEFAULT_SCREENSHOT_WIDTH_IN_PIXELS, newHeight);
            } else {
                size = new Dimension(imageWidth, imageHeight);
            }

            int borderWidth = 1;
            int gap = 0;
            // With borderWidth 1 and gap 0, the border adds 2 pixels to each side. A 300x200 image
            // becomes a 302x202 canvas.
            int border = 2 * borderWidth + 2 * gap;
            BufferedImage scaledImage = new BufferedImage(size.width + border, size.height + border, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics2D = scaledImage.createGraphics();
            // The colour is set before drawImage, but it has no effect on the drawn image. It only
            // colours the rectangle drawn afterwards.
            graphics2D.setColor(Color.BLACK);
            // The image is drawn inside the border, so the rectangle drawn later frames it.
            graphics2D.drawImage(imageToScale.getImage(), borderWidth + gap, borderWidth + gap, size.width, size.height, null);

            BasicStroke stroke = new BasicStroke(borderWidth);
            graphics2D.setStroke(stroke);
            // The minus 1 keeps the 1-pixel rectangle inside the canvas: from 0,0 to 301,201 for a
            // 302x202 canvas.
            graphics2D.drawRect(0, 0, scaledImage.getWidth() - 1, scaledImage.getHeight() -1);
            graphics2D.dispose();

            ImageIcon imageIconWithBorder = new ImageIcon(scaledImage);
            MJLabel labelToReturn = new MJLabel(imageIconWithBorder);
            labelToReturn.setName(InstallerSwingComponentName.SCALED_SCREENSHOT_LABEL.toString());
            return labelToReturn;
        }

        // invalid size: return label with the unscaled icon
        return new MJLabel(imageToScale);
    }

}
