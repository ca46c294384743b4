package com.mathworks.toolboxmanagement;

import com.mathworks.mwswing.MJTextPane;
import com.mathworks.toolstrip.accessories.ToolTipContentProvider;
import com.mathworks.toolstrip.factory.TSToolSetContents;
import com.mathworks.util.StringUtils;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Content provider for tooltips that convey descriptive information about the Toolbox App
 */
public class ToolboxAppTooltipContentProvider implements ToolTipContentProvider {

    private TSToolSetContents.Tool fAssociatedTool;
    private String fToolboxName;
    private String fToolboxVersion;

    /**
     * Creates a new ToolTipContentProvider for the provided App
     *
     * @param tool The tool associated with your tooltip content
     * @param toolboxName The toolbox name associated with the Tool
     * @param toolboxVersion The version of the toolbox associated with your Tool
     */
    public ToolboxAppTooltipContentProvider(TSToolSetContents.Tool tool, String toolboxName, String toolboxVersion) {
        fAssociatedTool = tool;
        fToolboxName = toolboxName;
        fToolboxVersion = toolboxVersion;
    }

    /**
     * The text is the label, then the description on its own line if it is non-empty, then name
     * and version. Label "Plotter", description "Plots data", toolbox "Tools" and version "1.2"
     * give "Plotter\nPlots data\nTools 1.2".
     */
    public JComponent getToolTipContent() {
        StringBuilder sb = new StringBuilder();
        String appName = fAssociatedTool.getLabel();
        sb.append(appName);
        // Append App Description
        if (!StringUtils.isEmpty(fAssociatedTool.getDescription())) {
            sb.append('\n');
            sb.append(fAssociatedTool.getDescription());
        }
        // Append Toolbox Name and version
        sb.append('\n');
        sb.append(fToolboxName);
        sb.append(" ");
        sb.append(fToolboxVersion);

        MJTextPane textPane = new MJTextPane();
        textPane.setEditable(false);
        // Uses the look-and-feel tooltip colour so the pane matches other tooltips.
        textPane.setBackground(UIManager.getColor("ToolTip.background"));
        // 4 pixels top and bottom, 6 left and right.
        textPane.setBorder(BorderFactory.createEmptyBorder(4,6,4,6));
        textPane.setText(sb.toString());

        //Bolden the Tool Name
        SimpleAttributeSet attributeSet = new SimpleAttributeSet();
        StyleConstants.setBold(attributeSet, true);
        StyledDocument styledDoc = textPane.getStyledDocument();
        // The label is appended first, so characters 0 up to its length are exactly the label.
        styledDoc.setCharacterAttributes(0, appName.length(), attributeSet, false);
        return textPane;
    }
}
