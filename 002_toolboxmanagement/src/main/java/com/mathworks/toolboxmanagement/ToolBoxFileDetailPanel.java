/*
 * Builds the Current Folder Browser details view for a selected .mltbx file. The constructor reads
 * the package properties once. getComponent then nests BorderLayout panels: name and author above
 * version, and that block above the summary. Each label is an HTML pane fed escaped metadata and
 * given a fixed component name. The panel reports itself as fully loaded and never asks for a
 * scroll bar.
 */
package com.mathworks.toolboxmanagement;

import static com.mathworks.toolboxmanagement.DetailPanelSwingComponentName.DETAIL_PANEL_AUTHOR_LABEL;
import static com.mathworks.toolboxmanagement.DetailPanelSwingComponentName.DETAIL_PANEL_COMPONENT;
import static com.mathworks.toolboxmanagement.DetailPanelSwingComponentName.DETAIL_PANEL_NAME_AUTHOR_PANEL;
import static com.mathworks.toolboxmanagement.DetailPanelSwingComponentName.DETAIL_PANEL_NAME_AUTHOR_VERSION_PANEL;
import static com.mathworks.toolboxmanagement.DetailPanelSwingComponentName.DETAIL_PANEL_NAME_LABEL;
import static com.mathworks.toolboxmanagement.DetailPanelSwingComponentName.DETAIL_PANEL_SUMMARY_LABEL;
import static com.mathworks.toolboxmanagement.DetailPanelSwingComponentName.DETAIL_PANEL_VERSION_LABEL;
import static java.awt.BorderLayout.CENTER;
import static java.awt.BorderLayout.NORTH;

import com.mathworks.matlab.api.explorer.DetailPanel;
import com.mathworks.matlab.api.explorer.FileLocation;
import com.mathworks.matlab.api.explorer.FileSystemEntry;
import com.mathworks.matlab.api.explorer.Status;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.mladdonpackaging.AddonProperties;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.widgets.HyperlinkTextLabel;

import java.awt.BorderLayout;
import java.io.File;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JComponent;

/**
 * A panel to display the toolbox metadata in Details panel of Current Folder Browser when a toolbox file is selected.
 *
 */
public final class ToolBoxFileDetailPanel implements DetailPanel {

  /**
   * Horizontal and vertical gap, in pixels, used by every BorderLayout panel built here.
   */
  private static final int GAP = 2;
  private static final String RESOURCE_FILE = "com.mathworks.toolboxmanagement.resources.RES_ToolboxManagement"; //$NON-NLS-1$
  /**
   * Loaded when the class initializes, so a missing bundle fails class loading rather than a later
   * getString call.
   */
  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(RESOURCE_FILE);
  /**
   * Read once in the constructor, so every label reflects the file as it was when the panel was
   * created.
   */
  private AddonProperties mltbxFileProperties;

  public ToolBoxFileDetailPanel(FileSystemEntry fileSystemEntry) {
    FileLocation location = fileSystemEntry.getLocation();
    // The entry's location string is used directly as a file system path.
    File mltbxFile = new File(location.toString());
    mltbxFileProperties = new AddonPackage(mltbxFile).getProperties();
  }

  public JComponent getComponent() {
    final JComponent container = createBorderLayoutPanel();
    container.setName(DETAIL_PANEL_COMPONENT.toString());

    JComponent nameAuthorVersionPanel = getNameAuthorAndVersionComponent();
    JComponent summaryPanel = getSummaryComponent();

    // In BorderLayout the NORTH block keeps its preferred height, and the summary in CENTER takes
    // whatever space remains.
    container.add(nameAuthorVersionPanel, NORTH);
    container.add(summaryPanel, CENTER);
    return container;
  }

  public Status getLoadStatus() {
    // Properties were read eagerly in the constructor, so nothing is left pending when the view is
    // requested.
    return Status.COMPLETED;
  }

  public boolean isScrollBarNeeded() {
    return false;
  }

  private static JComponent createBorderLayoutPanel() {
    return new MJPanel(new BorderLayout(GAP, GAP));
  }

  private JComponent getNameAuthorAndVersionComponent() {
    final JComponent nameAuthorVersionPanel = createBorderLayoutPanel();
    nameAuthorVersionPanel.setName(DETAIL_PANEL_NAME_AUTHOR_VERSION_PANEL.toString());

    JComponent namAndAuthorPanel = getNameAndAuthorComponent();
    JComponent versionPanel = getVersionComponent();

    // Within this sub-panel, the name and author block sits above the version line.
    nameAuthorVersionPanel.add(namAndAuthorPanel, NORTH);
    nameAuthorVersionPanel.add(versionPanel, CENTER);
    return nameAuthorVersionPanel;
  }

  private JComponent getNameAndAuthorComponent() {
    final JComponent nameAndAuthorPanel = createBorderLayoutPanel();
    nameAndAuthorPanel.setName(DETAIL_PANEL_NAME_AUTHOR_PANEL.toString());

    JComponent nameComponent = getNameComponent();
    nameAndAuthorPanel.add(nameComponent, NORTH);

    String authorName = mltbxFileProperties.getAuthorName();
    // The author label is added only for a non-empty name. Without it, CENTER stays empty and the
    // name label alone fills this panel.
    if (!authorName.isEmpty()) {
      JComponent authorComponent = getAuthorComponent(authorName);
      nameAndAuthorPanel.add(authorComponent, CENTER);
    }
    return nameAndAuthorPanel;
  }

  private JComponent getNameComponent() {
    String toolboxName = mltbxFileProperties.getName();
    // The name is escaped before it is wrapped in bold tags, so a character such as < in the name
    // shows literally instead of being read as markup.
    HyperlinkTextLabel label = new HyperlinkTextLabel("<b>" + escapeHtml(toolboxName) + "</b>");
    final JComponent component = label.getHTMLPane();
    component.setName(DETAIL_PANEL_NAME_LABEL.toString());
    return component;
  }

  private static JComponent getAuthorComponent(String authorName) {
    // The detail.author pattern supplies the surrounding text, and the escaped name is passed as
    // argument 0.
    String authorLabelText = MessageFormat.format(RESOURCE_BUNDLE.getString("detail.author"), escapeHtml(authorName)); //$NON-NLS-1$
    HyperlinkTextLabel label = new HyperlinkTextLabel(authorLabelText);
    final JComponent component = label.getHTMLPane();
    component.setName(DETAIL_PANEL_AUTHOR_LABEL.toString());
    return component;
  }

  private JComponent getVersionComponent() {
    String version = mltbxFileProperties.getVersion();
    String versionText = RESOURCE_BUNDLE.getString("detail.version");
    // Same scheme as the author label: the detail.version pattern with the escaped version as
    // argument 0.
    HyperlinkTextLabel label = new HyperlinkTextLabel(MessageFormat.format(versionText, escapeHtml(version)));
    final JComponent component = label.getHTMLPane();
    component.setName(DETAIL_PANEL_VERSION_LABEL.toString());
    return component;
  }

  private JComponent getSummaryComponent() {
    String description = mltbxFileProperties.getSummary();

    // The whole summary is escaped, so any markup it holds is shown as text rather than rendered.
    HyperlinkTextLabel label = new HyperlinkTextLabel(escapeHtml(description));
    final JComponent component = label.getHTMLPane();
    component.setName(DETAIL_PANEL_SUMMARY_LABEL.toString());
    return component;
  }

  /**
   * Replaces &, <, > and " with entities and passes every other character through; null returns
   * null. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Each character is handled once,
   * so an existing entity's & is escaped again.
   */
  private static String escapeHtml(String text) {
    if (text == null) {
      return null;
    }
    StringBuilder escaped = new StringBuilder(text.length());
    for (char c : text.toCharArray()) {
      switch (c) {
        case '&':
          escaped.append("&amp;");
          break;
        case '<':
          escaped.append("&lt;");
          break;
        case '>':
          escaped.append("&gt;");
          break;
        case '"':
          escaped.append("&quot;");
          break;
        default:
          escaped.append(c);
      }
    }
    return escaped.toString();
  }
}
