/*
 * Builds the toolstrip action provider for a toolbox's apps. Each tool gets a ToolboxAppAction
 * keyed by the tool's code, and that action carries a tooltip provider built from the tool plus
 * the toolbox name and version captured here.
 */
package com.mathworks.toolboxmanagement.util;

import com.mathworks.appmanagement.UserAppToolSetFactory;
import com.mathworks.toolboxmanagement.ToolboxAppAction;
import com.mathworks.toolboxmanagement.ToolboxAppTooltipContentProvider;
import com.mathworks.toolstrip.factory.TSToolSetContents;

import javax.swing.Action;

import org.jetbrains.annotations.NotNull;

public class ToolboxToolstripUtils {

    private ToolboxToolstripUtils() {
        super();
    }

    @NotNull
    public static UserAppToolSetFactory.ToolActionProvider getDefaultActionProvider(
            @NotNull final String toolboxName,
            @NotNull final String toolboxVersion) {
        return new UserAppToolSetFactory.ToolActionProvider() {
            @Override
            public Action createActionForTool(TSToolSetContents.Tool tool) {
                ToolboxAppAction toolboxAppAction = new ToolboxAppAction(tool.getCode());
                // A new action and tooltip provider are made on every call, so no action is shared
                // between tools.
                toolboxAppAction.putValue("tool-tip-content-provider",
                        new ToolboxAppTooltipContentProvider(tool, toolboxName,
                                toolboxVersion));
                return toolboxAppAction;
            }
        };
    }
}
