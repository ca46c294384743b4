/*
 * Stand-in for the host's toolset description: the tools listed in a toolset file, e.g.
 * <toolset><tool code="myApp" label="My App" description="Plots data"/></toolset>.
 */
package com.mathworks.toolstrip.factory;

import com.mathworks.deployment.desktop.toolstrip.ToolboxToolSetExtensionHandler;
import com.mathworks.mwswing.SimpleElement;

import java.util.ArrayList;
import java.util.List;

public final class TSToolSetContents {

    private final String fParentFolder;
    private final List<Tool> fTools = new ArrayList<>();

    /**
     * @param root the toolset file's root element
     * @param parentFolder the folder holding the toolset file
     * @param ignored not used by the stand-in
     * @param handler handler of toolbox-specific entries; the stand-in format has none
     */
    public TSToolSetContents(SimpleElement root, String parentFolder, Object ignored,
                             ToolboxToolSetExtensionHandler handler) {
        if (!"toolset".equals(root.getTagName())) {
            throw new IllegalArgumentException("Not a toolset: <" + root.getTagName() + ">");
        }
        fParentFolder = parentFolder;
        for (SimpleElement tool : root.getChildren("tool")) {
            String code = tool.getAttribute("code");
            if (code == null || code.isEmpty()) {
                throw new IllegalArgumentException("A tool has no code");
            }
            String label = tool.getAttribute("label");
            fTools.add(new Tool(code, label == null ? code : label, tool.getAttribute("description")));
        }
    }

    public String getParentFolder() {
        return fParentFolder;
    }

    public int getToolCount() {
        return fTools.size();
    }

    public Tool getTool(int index) {
        return fTools.get(index);
    }

    /** One tool (app) of the toolset. */
    public static final class Tool {
        private final String fCode;
        private final String fLabel;
        private final String fDescription;

        Tool(String code, String label, String description) {
            fCode = code;
            fLabel = label;
            fDescription = description;
        }

        /** The command that runs the tool. */
        public String getCode() {
            return fCode;
        }

        public String getLabel() {
            return fLabel;
        }

        /** The description, or null when the file gives none. */
        public String getDescription() {
            return fDescription;
        }
    }
}
