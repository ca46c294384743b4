/*
 * Stand-in for the host's app gallery: it keeps, per toolset, the action made for each of its
 * tools, so a run can list and perform them.
 */
package com.mathworks.appmanagement;

import com.mathworks.toolstrip.factory.TSToolSetContents;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Action;

public final class UserAppToolSetFactory {

    /** Toolset folder -> (tool code -> action). */
    private final Map<String, Map<String, Action>> fActions = new LinkedHashMap<>();

    UserAppToolSetFactory() {
    }

    /** Adds an action per tool, made by the provider; replaces the toolset's earlier actions. */
    public synchronized void addAppsForToolbox(TSToolSetContents contents, ToolActionProvider provider) {
        Map<String, Action> actions = new LinkedHashMap<>();
        for (int i = 0; i < contents.getToolCount(); i++) {
            TSToolSetContents.Tool tool = contents.getTool(i);
            actions.put(tool.getCode(), provider.createActionForTool(tool));
        }
        fActions.put(contents.getParentFolder(), actions);
    }

    /** Drops the actions of the toolset read from the same folder. */
    public synchronized void removeAppsForToolbox(TSToolSetContents contents) {
        fActions.remove(contents.getParentFolder());
    }

    /** For the host: a copy of the gallery, tool code -> action, in the order they were added. */
    public synchronized Map<String, Action> getActions() {
        Map<String, Action> all = new LinkedHashMap<>();
        for (Map<String, Action> actions : fActions.values()) {
            all.putAll(actions);
        }
        return all;
    }

    /** Makes the gallery action for one tool. */
    public interface ToolActionProvider {
        Action createActionForTool(TSToolSetContents.Tool tool);
    }
}
