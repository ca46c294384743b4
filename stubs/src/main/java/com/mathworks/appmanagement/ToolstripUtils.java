/*
 * Stand-in for the host's toolstrip helpers of app management: reads toolset files and adds their
 * tools to (or removes them from) the app gallery.
 */
package com.mathworks.appmanagement;

import com.mathworks.deployment.desktop.toolstrip.ToolboxToolSetExtensionHandler;
import com.mathworks.mwswing.SimpleDOMUtils;
import com.mathworks.toolstrip.factory.TSToolSetContents;
import com.mathworks.util.Log;

import java.io.File;
import java.io.FileInputStream;

public final class ToolstripUtils {

    private ToolstripUtils() {
    }

    /** The toolset the file describes, or null (logged) when it cannot be read. */
    public static TSToolSetContents parseToolSetContents(File toolsetFile,
                                                         ToolboxToolSetExtensionHandler handler) {
        try {
            return new TSToolSetContents(SimpleDOMUtils.read(new FileInputStream(toolsetFile)),
                    toolsetFile.getParent(), null, handler);
        } catch (Exception e) {
            Log.logException(e);
            return null;
        }
    }

    public static void registerTools(TSToolSetContents contents,
                                     UserAppToolSetFactory.ToolActionProvider provider) {
        AppManagementApiBuilder.getUserAppToolSetFactory().addAppsForToolbox(contents, provider);
    }

    public static void unregisterTools(TSToolSetContents contents) {
        AppManagementApiBuilder.getUserAppToolSetFactory().removeAppsForToolbox(contents);
    }
}
