/*
 * Builds the Swing detail view shown for a toolbox package file. The constructor reads the
 * package's properties once. Each getComponent call then wraps a fresh vertical stack of name,
 * optional author, version and summary components in a panel with a border layout. Load status is
 * reported as complete at once, because all data is read before any component is requested.
 */
package com.mathworks.toolboxmanagement.desktop;

import com.mathworks.matlab.api.explorer.DetailPanel;
import com.mathworks.matlab.api.explorer.FileLocation;
import com.mathworks.matlab.api.explorer.FileSystemEntry;
import com.mathworks.matlab.api.explorer.Status;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.mladdonpackaging.AddonProperties;
import com.mathworks.mwswing.MJPanel;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JComponent;

public final class ToolBoxFileDetailPanel implements DetailPanel {

    private static final String RESOURCE_FILE = "com.mathworks.toolboxmanagement.resources.RES_ToolboxManagement";
    private static final ResourceBundle RESOURCE_BUNDLE =
            ResourceBundle.getBundle(RESOURCE_FILE);
    private static final int GAP = 2;
    /**
     * Filled once by the constructor and read by getPanelContent on every getComponent call.
     */
    private AddonProperties mltbxFileProperties;


    /**
     * Reads the mltbx file and creates the AddonPackage object
     *
     * @param fileSystemEntry FileSystemEntry
     */
    public ToolBoxFileDetailPanel(FileSystemEntry fileSystemEntry) {
        FileLocation location = fileSystemEntry.getLocation();
        // The entry's location text is taken as the package file path, so the package is opened
        // from disk here, during construction.
        File mltbxFile = new File(location.toString());
        AddonPackage toolboxInstaller = new AddonPackage(mltbxFile);
        mltbxFileProperties = toolboxInstaller.getProperties();
    }

    public JComponent getComponent() {
        // Each call builds a new panel tree, so callers get distinct components rather than a
        // shared one.
        final JComponent detailPanel = createBorderLayoutPanel();
        detailPanel.setName(
                DetailPanelSwingComponentName.DETAIL_PANEL_COMPONENT.toString());
        detailPanel.add(getPanelContent(), BorderLayout.CENTER);
        return detailPanel;
    }


    @Override
    public Status getLoadStatus() {
        // Nothing loads in the background, because the package was already read in the
        // constructor.
        return Status.COMPLETED;
    }


    private static JComponent createBorderLayoutPanel() {
        // GAP sets both the horizontal and the vertical spacing between border regions, in pixels.
        BorderLayout layout = new BorderLayout(GAP, GAP);
        MJPanel panel = new MJPanel(layout);
        return panel;
    }


    /**
     * Create the panel that contains the name, author, version and summary of the Toolbox
     *
     * @return AddonPropertiesPanel
     */
    private JComponent getPanelContent() {
        JComponent panel = new MJPanel();
        // Stacks children top to bottom in the order they are added below: name, optional author,
        // version, summary.
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setName(
                DetailPanelSwingComponentName.DETAIL_PANEL_NAME_AUTHOR_VERSION_PANEL.toString());
        JComponent nameComponent = MetadataPanelFactory.getNameComponent(mltbxFileProperties.getName(),
                DetailPanelSwingComponentName.DETAIL_PANEL_NAME_LABEL.toString());
        String authorName = mltbxFileProperties.getAuthorName();
        JComponent version = MetadataPanelFactory.getVersionComponent(mltbxFileProperties.getVersion(),
                DetailPanelSwingComponentName.DETAIL_PANEL_VERSION_LABEL.toString());
        JComponent summary = MetadataPanelFactory.getSummaryComponent(mltbxFileProperties.getSummary(),
                DetailPanelSwingComponentName.DETAIL_PANEL_SUMMARY_LABEL.toString());
        panel.add(nameComponent);
        // The author row is added only when the author text is non-empty; otherwise the stack has
        // three rows.
        if (!authorName.isEmpty()) {
            JComponent authorComponent = MetadataPanelFactory.getAuthorComponent(authorName,
                    DetailPanelSwingComponentName.DETAIL_PANEL_AUTHOR_LABEL.toString());
            panel.add(authorComponent);
        }
        panel.add(version);
        panel.add(summary);
        return panel;
    }

    public boolean isScrollBarNeeded() {
        return false;
    }
}
