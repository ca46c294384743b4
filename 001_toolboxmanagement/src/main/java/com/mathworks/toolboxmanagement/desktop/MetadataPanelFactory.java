/*
 * Builds the installer's metadata view from an AddonPackage. A file-information panel stacks a
 * name, author and last-updated row above a version and summary block. A separate screenshot panel
 * shows the image reduced to at most 300 pixels wide with an outline, and a button row spaces out
 * the given buttons. Most panels and labels come from InstallerPanelFactory and get a name from
 * InstallerSwingComponentName so they can be found by name. Localized text comes from a resource
 * bundle loaded once at class initialization and from the INSTALLER dialog type's text helpers.
 * The builders keep no state, so they can be called in any order.
 */
package com.mathworks.toolboxmanagement.desktop;

import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.mladdonpackaging.AddonProperties;
import com.mathworks.mwswing.MJButton;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;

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
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Util class to create metadata panels Here is a visual representation of how metadata panel
 * looks like ** -------------------------------------------- ** | | Toolbox Installer | |
 * -------------------------------------------- | Screenshot | | File Information Panel -----------|
 * | ---| Name Author and Last Updated Panel --- Toolbox name | Author | Date | Version and Summary
 * Panel -------------------------------------------- | Version | | Summary | -------------------
 * ------------------------ | | Install | Cancel | -------------------------------------------- *
 * 
 */
public final class MetadataPanelFactory {
  private static final String RESOURCE_FILE = "com.mathworks.toolboxmanagement.resources.RES_ToolboxManagement";
  /**
   * getBundle runs in the static initializer, so a missing bundle makes class initialization fail
   * and every later use of the class fails too.
   */
  private static final ResourceBundle RESOURCE_BUNDLE = java.util.ResourceBundle
    .getBundle(RESOURCE_FILE);
  /**
   * Upper bound on the drawn screenshot width; narrower images keep their own size.
   */
  public static final int DEFAULT_SCREENSHOT_WIDTH_IN_PIXELS = 300;
  private static final int DEFAULT_LAYOUT_GAP_IN_PIXELS = 10;
  private static final int BUTTONS_PANEL_LAYOUT_GAP_IN_PIXELS = 0;
  private static final int DISTANCE_BETWEEN_BUTTONS_IN_PIXELS = 4;
  private static final int DISTANCE_BETWEEN_NAME_AND_AUTHOR_IN_PIXELS = 2;
  /**
   * Zero makes the name-and-author flow layout add no gaps or margins, so the only spacing between
   * name and author is the 2-pixel rigid area.
   */
  private static final int LAYOUT_GAP_FOR_NAME_AND_AUTHOR_PANEL =0;

  private MetadataPanelFactory() {}

  /**
   * Only the NORTH region is filled, so the stacked metadata gets its preferred height and any
   * extra height stays empty below it.
   */
  public static MJPanel buildFileInformationPanel(AddonPackage installerManager) {

    AddonProperties properties = installerManager.getProperties();
    MJPanel panel = InstallerPanelFactory
      .getNewBorderLayoutPanelWithGapInPixels(DEFAULT_LAYOUT_GAP_IN_PIXELS);
    panel.add(buildNorthernPanel(properties), BorderLayout.NORTH);
    panel.setName(InstallerSwingComponentName.FILE_INFORMATION_PANEL.toString());
    return panel;
  }

  
  /**
   * The name row goes NORTH at its preferred height, and the version and summary block takes
   * CENTER, so it receives any extra room.
   */
  static MJPanel buildNorthernPanel(AddonProperties properties) {

    MJPanel panel = InstallerPanelFactory
      .getNewBorderLayoutPanelWithGapInPixels(DEFAULT_LAYOUT_GAP_IN_PIXELS);
    MJPanel nameAuthorPanel = buildNameAuthorAndLastUpdatedPanel(properties);
    MJPanel versionSummaryPanel = buildVersionAndSummaryPanel(properties,
      DEFAULT_LAYOUT_GAP_IN_PIXELS);
    panel.add(nameAuthorPanel, BorderLayout.NORTH);
    panel.add(versionSummaryPanel, BorderLayout.CENTER);
    panel.setName(InstallerSwingComponentName.NORTHERN_PANEL.toString());
    
    return panel;
  }

  /**
   * Kept separate from the file-information panel; putting the label in NORTH keeps the image at
   * the top of the panel.
   */
  public static MJPanel buildScreenshotPanel(AddonPackage installerManager) {

    MJPanel panel = InstallerPanelFactory
      .getNewBorderLayoutPanelWithGapInPixels(DEFAULT_LAYOUT_GAP_IN_PIXELS);
    ImageIcon screenshot = installerManager.getScreenShot();
    panel.add(getScaledImage(screenshot), BorderLayout.NORTH);
    panel.setName(InstallerSwingComponentName.SCREENSHOT_PANEL.toString());
    return panel;
  }

  /**
   * Name and author go WEST and the date goes EAST, so extra width falls between them and the date
   * sits at the right edge.
   */
  static MJPanel buildNameAuthorAndLastUpdatedPanel(AddonProperties properties) {

    MJPanel panel = InstallerPanelFactory
      .getNewBorderLayoutPanelWithGapInPixels(DEFAULT_LAYOUT_GAP_IN_PIXELS);
    MJPanel nameAndAuthorPanel = buildNameAndAuthorPanel(properties,LAYOUT_GAP_FOR_NAME_AND_AUTHOR_PANEL);
    MJPanel lastUpdatedPanel = buildLastUpdatedPanel(properties);
    panel.add(nameAndAuthorPanel, BorderLayout.WEST);
    panel.add(lastUpdatedPanel, BorderLayout.EAST);
    panel.setName(InstallerSwingComponentName.NAME_AUTHOR_LAST_UPDATED_PANEL.toString());
    
    return panel;
  }

  static MJPanel buildNameAndAuthorPanel(AddonProperties properties,int gap) {

    MJPanel panel = InstallerPanelFactory.getNewFlowLayoutPanelWithGapInPixels
      (gap);
    JComponent nameLabel = getNameLabel(properties);
    JComponent authorPanel = getAuthorLabel(properties);
    // A fixed 2-by-2 pixel spacer between the name and author labels.
    Component rigidPanel = Box.createRigidArea(new Dimension(
      DISTANCE_BETWEEN_NAME_AND_AUTHOR_IN_PIXELS, DISTANCE_BETWEEN_NAME_AND_AUTHOR_IN_PIXELS));
    panel.add(nameLabel);
    panel.add(rigidPanel);
    panel.add(authorPanel);
    panel.setName(InstallerSwingComponentName.NAME_AUTHOR_PANEL.toString());
    
    return panel;
  }

  /**
   * Wraps the localized date in the INSTALLER type's last-updated text and centers it in its own
   * named panel.
   */
  static MJPanel buildLastUpdatedPanel(AddonProperties properties) {

    MJPanel panel = InstallerPanelFactory.getNewBorderLayoutPanelWithGapInPixels(DEFAULT_LAYOUT_GAP_IN_PIXELS);
    String localizedDate = convertToLocaleSpecificFormat(properties.getLastUpdateDate());
    MJLabel lastUpdatedDateLabel = new MJLabel(ToolboxManagementDialogTypes.INSTALLER.getLastUpdatedPanelText(localizedDate));
    lastUpdatedDateLabel.setName(InstallerSwingComponentName.LAST_UPDATED_DATE_LABEL.toString());
    panel.add(lastUpdatedDateLabel, BorderLayout.CENTER);
    panel.setName(InstallerSwingComponentName.LAST_UPDATED_PANEL.toString());
    
    return panel;
  }

  /**
   * A Korean default locale gets the Korean short date style. Every other locale gets a fixed
   * pattern of two-digit day, abbreviated month and four-digit year, and the month name still
   * follows the default locale because SimpleDateFormat(String) uses it.
   */
  private static String convertToLocaleSpecificFormat(final Date date) {
    DateFormat format;
    // Locale.equals compares language, country and variant, so only exactly ko_KR takes this
    // branch; Korean without a country falls to the fixed pattern.
    if (Locale.getDefault().equals(Locale.KOREA)){
      format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.KOREAN);
    }else{
      format = new SimpleDateFormat("dd MMM yyyy");
    }
    return format.format(date);
  }

  /**
   * The version goes NORTH at its preferred height and the summary takes CENTER, so the summary
   * grows with the panel; the gap parameter spaces the two vertically.
   */
  static MJPanel buildVersionAndSummaryPanel(AddonProperties properties,
                                                    int gap) {

    MJPanel panel = InstallerPanelFactory
      .getNewBorderLayoutPanelWithGapInPixels(gap);
    JComponent versionLabel = getVersionLabel(properties);
    JComponent summaryLabel = getSummaryLabel(properties);
    panel.add(versionLabel, BorderLayout.NORTH);
    panel.add(summaryLabel, BorderLayout.CENTER);
    panel.setName(InstallerSwingComponentName.VERSION_SUMMARY_PANEL.toString());
    
    return panel;
  }

  static JComponent getNameLabel(AddonProperties properties) {

    return getNameComponent(properties.getName(), InstallerSwingComponentName.TOOLBOX_NAME_LABEL
      .toString());
  }

  /**
   * An empty author name leaves the label blank, but the label is still returned, so the name row
   * always holds the same three components.
   */
  static JComponent getAuthorLabel(AddonProperties properties) {

    MJLabel authorLabel = new MJLabel();
    String authorName = properties.getAuthorName();
    if (!authorName.isEmpty()){
      authorLabel.setText(ToolboxManagementDialogTypes.INSTALLER.getAuthorPanelText(authorName));
    }
    authorLabel.setName(InstallerSwingComponentName.AUTHOR_LABEL.toString());
    return authorLabel;
  }

  static JComponent getVersionLabel(AddonProperties properties) {

    return getVersionComponent(properties.getVersion(), InstallerSwingComponentName.VERSION_LABEL
      .toString());
  }

  static JComponent getSummaryLabel(AddonProperties properties) {

    return getSummaryComponent(properties.getSummary(),
      InstallerSwingComponentName.SUMMARY_LABEL.toString());
  }

  /**
   * Wraps the name in HTML bold tags so the label renders it in bold; the name text is inserted as
   * given.
   */
  static JComponent getNameComponent(String name, String componentName) {

    MJLabel nameLabel = new MJLabel("<html><b>" + name + "</b></html>");
    nameLabel.setName(componentName);
    return nameLabel;
  }

  static JComponent getAuthorComponent(String author, String componentName) {

    // MessageFormat fills the bundle's detail.author pattern with the author as argument 0, and it
    // treats single quotes in that pattern as quoting.
    String localizedString = MessageFormat.format(RESOURCE_BUNDLE.getString("detail.author"),
      author);
    MJLabel authorLabel = new MJLabel(localizedString);
    authorLabel.setName(componentName);
    return authorLabel;
  }

  static JComponent getVersionComponent(String version, String componentName) {

    // Works like the author text, with the version as the only argument to the detail.version
    // pattern.
    String versionValue = RESOURCE_BUNDLE.getString("detail.version");
    MJLabel versionLabel = new MJLabel(MessageFormat.format(versionValue, version));
    versionLabel.setName(componentName);
    return versionLabel;
  }

  static JComponent getSummaryComponent(String summary, String componentName) {

    // The html wrapper makes the label render the summary as HTML, which also lets the text wrap
    // onto several lines when the label is narrower than the text.
    MJLabel summaryLabel = new MJLabel("<html>" + summary + "</html>");
    summaryLabel.setName(componentName);
    return summaryLabel;
  }

  /**
   * Each button sits in the SOUTH of its own zero-gap border panel and is preceded by a 4-pixel
   * square spacer. The row therefore starts with a spacer and the buttons sit 4 pixels apart, and
   * an empty array yields an empty row.
   */
  public static MJPanel buildButtonsPanel(MJButton[] jButtons) {

    MJPanel panel = InstallerPanelFactory
      .getNewFlowLayoutPanelWithGapInPixels(BUTTONS_PANEL_LAYOUT_GAP_IN_PIXELS);
    
    for (MJButton jButton : jButtons) {
      MJPanel buttonPanel = InstallerPanelFactory
        .getNewBorderLayoutPanelWithGapInPixels(BUTTONS_PANEL_LAYOUT_GAP_IN_PIXELS);
      buttonPanel.add(jButton, BorderLayout.SOUTH);
      panel.add(Box.createRigidArea(new Dimension(DISTANCE_BETWEEN_BUTTONS_IN_PIXELS,
        DISTANCE_BETWEEN_BUTTONS_IN_PIXELS)));
      panel.add(buttonPanel);
    }
    
    return panel;
  }
  
  /**
   * Returns a label showing the screenshot scaled and framed. An icon with a non-positive width or
   * height, such as an ImageIcon whose image did not load and reports -1, is returned in a plain,
   * unnamed label with the original icon.
   */
  static MJLabel getScaledImage(final ImageIcon image) {
    int newWidth = image.getIconWidth();
    int newHeight = image.getIconHeight();
    if (newWidth > 0 && newHeight > 0) {
      Dimension orig = new Dimension(newWidth, newHeight);
      // Only wider images shrink, and they keep their aspect ratio: 600x400 becomes 300 by
      // (int)(400 * 0.5) = 200, while 250x400 keeps its size.
      Dimension scaled = (newWidth > DEFAULT_SCREENSHOT_WIDTH_IN_PIXELS) ? new Dimension(
        DEFAULT_SCREENSHOT_WIDTH_IN_PIXELS,
        (int) (newHeight * ((double) DEFAULT_SCREENSHOT_WIDTH_IN_PIXELS / newWidth))) : orig;
      // Draw boarder around the screenshot.
      int boardThickness = 1;
      int boardOffset = 0;
      // The canvas adds one border thickness on each side, so a 300x200 image gives a 302x202
      // canvas with the image drawn at offset 1,1.
      BufferedImage scaledImage = new BufferedImage(scaled.width + 2 * boardThickness + 2 * boardOffset,
                                              scaled.height + 2 * boardThickness + 2 * boardOffset,
                                              BufferedImage.TYPE_INT_ARGB);
      Graphics2D g2d = scaledImage.createGraphics();
      g2d.setColor(Color.BLACK);
      g2d.drawImage(image.getImage(), boardThickness + boardOffset, boardThickness + boardOffset,
                    scaled.width, scaled.height, null);
      g2d.setStroke(new BasicStroke(boardThickness));
      // The rectangle spans 0,0 to width-1 and height-1, so the 1-pixel stroke covers the
      // outermost pixels around the image; the black color set earlier affects only this
      // rectangle, not drawImage.
      g2d.drawRect(0, 0, scaledImage.getWidth() - boardThickness, scaledImage.getHeight() - boardThickness);
      // Frees the graphics context once drawing is done; the BufferedImage keeps what was drawn.
      g2d.dispose();
      final ImageIcon icon = new ImageIcon(scaledImage);
      MJLabel label = new MJLabel(icon);
      label.setName(InstallerSwingComponentName.SCALED_SCREENSHOT_LABEL.toString());
      return label;
    }
    else {
      return new MJLabel(image);
    }
  }
}
