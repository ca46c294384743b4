/*
 * Supplies the names that locate the add-ons button on the home tab, and reads or unregisters a
 * toolbox's desktop toolset.
 */
package com.mathworks.toolboxmanagement.util;

import com.mathworks.appmanagement.AppManagementApiBuilder;
import com.mathworks.appmanagement.UserAppToolSetFactory;
import com.mathworks.deployment.desktop.toolstrip.ToolboxToolSetExtensionHandler;
import com.mathworks.mwswing.SimpleDOMUtils;
import com.mathworks.mwswing.SimpleElement;
import com.mathworks.toolstrip.factory.TSToolSetContents;
import com.mathworks.util.Log;

import java.io.File;
import java.io.FileInputStream;

/**
 * Helper methods for Ribbon related functionality
 */
public final class ToolstripUtils {
    private static final String HOME = "home";
    private static final String ENVIRONMENT = "environment";
    private static final String ADDONS = "home_toolset:add_ons";

    public static String getHomeTabName() {
        return HOME;
    }

    /**
     * Returns a new array on each call, ordered from tab to section to button, so a caller can
     * change its copy without affecting others.
     */
    public static String[] getAddonsButtonPath() {
        return new String[]{HOME, ENVIRONMENT, ADDONS};
    }

    public static UserAppToolSetFactory getUserAppToolSetFactory() {
        return AppManagementApiBuilder.getUserAppToolSetFactory();
    }

    /**
     * Reads the toolset XML and builds its contents with the file's parent folder passed along.
     * Any failure, including a missing file or bad XML, is logged and gives null instead.
     */
    public static TSToolSetContents parseToolSetContents(final File toolsetRootDescription) {
        TSToolSetContents toolsetData = null;
        try {
            final FileInputStream inputStream = new FileInputStream(toolsetRootDescription);
            final SimpleElement rootElement = SimpleDOMUtils.read(inputStream);
            toolsetData = new TSToolSetContents(rootElement, toolsetRootDescription.getParent(), null,
                new ToolboxToolSetExtensionHandler());
        }
        catch (Exception e) {
            Log.logException(e);
        }
        return toolsetData;
    }

    public static void unregisterTools(final TSToolSetContents toolsetData) {
        // Accepts the null that parseToolSetContents returns on failure, and skips the app
        // registry when the toolset has no tools.
        if (null != toolsetData) {
            if (toolsetData.getToolCount() > 0) {
                // Remove from UserAppToolSetFactory
                final UserAppToolSetFactory userAppToolSetFactory = getUserAppToolSetFactory();
                userAppToolSetFactory.removeAppsForToolbox(toolsetData);
            }
        }
    }
}
