/*
 * Registers a toolbox's apps in the desktop toolstrip app gallery, and removes them again, based
 * on the toolset file path stored in the add-on's custom metadata. register parses the toolset
 * file and takes the toolbox root as the folder two levels above it. It reads the package metadata
 * there for the toolbox name and version. It then passes the user app toolset factory a provider
 * that builds one action per tool, each with a tooltip showing that name and version. unregister
 * parses the same file again and unregisters its tools, but only while the file still exists.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.addon_service_management_api.AddonServiceProvider;
import com.mathworks.addons_common.AddonCustomMetadata;
import com.mathworks.appmanagement.UserAppToolSetFactory;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.mladdonpackaging.AddonProperties;
import com.mathworks.toolboxmanagement.util.ManagerUtils;
import com.mathworks.toolboxmanagement.util.ToolstripUtils;
import com.mathworks.toolstrip.factory.TSToolSetContents;
import com.mathworks.util.Log;

import java.io.File;
import java.nio.file.Path;

import javax.swing.Action;

import org.jetbrains.annotations.NotNull;

public class ToolboxAppGalleryServiceProvider implements AddonServiceProvider<String> {
    @NotNull
    public String applicableMetadataAttribute() { return "toolboxToolSetFile"; }

    public void register(@NotNull AddonCustomMetadata<String> addonCustomMetadata) {
        // An empty value array throws ArrayIndexOutOfBoundsException here, before anything is
        // parsed.
        File toolsetFile = new File(addonCustomMetadata.getValue()[0]);
        TSToolSetContents toolSetContents = ToolstripUtils.parseToolSetContents(toolsetFile);

        File rootFolder = getToolboxRootFolder(toolsetFile);
        AddonPackage toolboxPackage;
        try {
            // Any failure while locating or reading the metadata file is logged, and registration
            // stops, so no apps are added for this toolbox.
            Path metadataPath = ManagerUtils.retrieveMetadataFileFor(rootFolder.toPath());
            toolboxPackage = new AddonPackage(metadataPath.toFile());
        } catch (Exception e) {
            Log.logException(e);
            return;
        }
        AddonProperties addonProperties = toolboxPackage.getProperties();
        final String toolboxName = addonProperties.getName();
        final String toolboxVersion = addonProperties.getVersion();

        // A null parse result or a toolset with zero tools adds nothing. The metadata has still
        // been read, because that lookup comes first.
        if (null != toolSetContents && toolSetContents.getToolCount() > 0) {
            UserAppToolSetFactory userAppToolSetFactory = ToolstripUtils.getUserAppToolSetFactory();
            userAppToolSetFactory.addAppsForToolbox(toolSetContents, new UserAppToolSetFactory.ToolActionProvider() {
                public Action createActionForTool(TSToolSetContents.Tool tool) {
                    ToolboxAppAction action = new ToolboxAppAction(tool.getCode());
                    // The name and version are final locals so that this anonymous provider can
                    // capture them for every tool's tooltip.
                    action.putValue("tool-tip-content-provider", new ToolboxAppTooltipContentProvider(tool, toolboxName, toolboxVersion));
                    return action;
                }
            });
        }
    }

    public void unregister(@NotNull AddonCustomMetadata<String> addonCustomMetadata) {
        File toolsetFile = new File(addonCustomMetadata.getValue()[0]);
        // When the toolset file is gone, there is nothing to parse, and unregistration is skipped.
        if (toolsetFile.exists()) {
            TSToolSetContents toolsetContents = ToolstripUtils.parseToolSetContents(toolsetFile);
            ToolstripUtils.unregisterTools(toolsetContents);
        }
    }

    /**
     * From the ToolSet file listed in the toolboxToolSetFile key
     * in the addon metadata object, return the root folder file object of the toolbox package in question,
     * taken as the parent folder of the folder holding the ToolSet file.
     */
    private File getToolboxRootFolder(File toolsetFile) {
        // Returns the grandparent folder, for example <root>/apps/toolset.xml yields <root>.
        return toolsetFile.getParentFile().getParentFile();
    }
}
