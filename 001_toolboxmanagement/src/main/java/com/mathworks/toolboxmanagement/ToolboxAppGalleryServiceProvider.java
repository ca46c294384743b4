/*
 * Registers app gallery tools for add-ons carrying the "toolboxToolSetFile" metadata attribute,
 * which InstalledAddonConverter records. register parses the toolset file and reads the toolbox
 * name and version from the legacy metadata file of the toolbox root. unregister only needs the
 * parsed file. Both do nothing unless the desktop was requested at startup.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.addon_service_management_api.AddonServiceProvider;
import com.mathworks.addons_common.AddonCustomMetadata;
import com.mathworks.appmanagement.ToolstripUtils;
import com.mathworks.deployment.desktop.toolstrip.ToolboxToolSetExtensionHandler;
import com.mathworks.jmi.NativeMatlab;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.mladdonpackaging.AddonProperties;
import com.mathworks.toolboxmanagement.util.ManagerUtils;
import com.mathworks.toolboxmanagement.util.ToolboxToolstripUtils;
import com.mathworks.toolstrip.factory.TSToolSetContents;
import com.mathworks.util.Log;

import java.io.File;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

public class ToolboxAppGalleryServiceProvider implements AddonServiceProvider<String> {
    @NotNull
    @Override
    public String applicableMetadataAttribute() {
        return "toolboxToolSetFile";
    }

    @Override
    public void register(@NotNull final AddonCustomMetadata<String> addonCustomMetadata) {
        if (NativeMatlab.desktopRequestedAtStartup()) {
            // Only the first metadata value is used as the toolset file path.
            File toolsetFile = new File(addonCustomMetadata.getValue()[0]);

            TSToolSetContents toolsToRegister = ToolstripUtils.parseToolSetContents(toolsetFile, new ToolboxToolSetExtensionHandler());
            AddonPackage addonPackage = null;
            // The root is two levels above the toolset file, so "/tb/x/set.xml" gives "/tb".
            File toolboxFolder = getToolboxRootFolder(toolsetFile);
            try {
                // If the metadata cannot be found or read, the error is logged and nothing is
                // registered.
                Path metaData = ManagerUtils.retrieveLegacyMetadataFileFor(toolboxFolder.toPath());
                addonPackage = new AddonPackage(metaData.toFile());
            } catch (Exception e) {
                Log.logException(e);
                return;
            }

            AddonProperties properties = addonPackage.getProperties();
            String toolboxName = properties.getName();
            String toolboxVersion = properties.getVersion();

            // A null or empty parse result skips registration even though metadata was read.
            if (null != toolsToRegister && toolsToRegister.getToolCount() > 0) {
                ToolstripUtils.registerTools(toolsToRegister, ToolboxToolstripUtils.getDefaultActionProvider(toolboxName, toolboxVersion));
            }
        }
    }

    @Override
    public void unregister(@NotNull final AddonCustomMetadata<String> addonCustomMetadata) {
        if (NativeMatlab.desktopRequestedAtStartup()) {
            File toolsetFile = new File(addonCustomMetadata.getValue()[0]);

            // A toolset file that no longer exists is skipped without error.
            if (toolsetFile.exists()) {
                TSToolSetContents toolsToUnregister = ToolstripUtils.parseToolSetContents(toolsetFile, new ToolboxToolSetExtensionHandler());
                ToolstripUtils.unregisterTools(toolsToUnregister);
            }
        }
    }

    private File getToolboxRootFolder(File toolsSet) {
        return toolsSet.getParentFile().getParentFile();
    }
}
