/*
 * Registers and unregisters the toolstrip tools described by "mltbx_app_gallery_registration.xml"
 * in an add-on's resources support folder. Both directions do nothing unless the desktop was
 * requested at startup. Each guard returns silently when the folder has no resources support, the
 * XML is absent, or it lists no tools. Any exception is logged.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.addons_metadata.AddonMetadataProviderWithFolder;
import com.mathworks.appmanagement.ToolstripUtils;
import com.mathworks.deployment.desktop.toolstrip.ToolboxToolSetExtensionHandler;
import com.mathworks.jmi.NativeMatlab;
import com.mathworks.metadata_core.AddonCoreMetadata;
import com.mathworks.registration_point_api.RegistrationPoint;
import com.mathworks.resources_folder.ResourcesFolderUtils;
import com.mathworks.toolboxmanagement.util.ToolboxToolstripUtils;
import com.mathworks.toolstrip.factory.TSToolSetContents;
import com.mathworks.util.Log;

import java.nio.file.Files;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

public class ToolboxAppGalleryRegistrationPoint implements RegistrationPoint {
    /**
     * Registration also needs the add-on's core metadata, whose label and version are passed to
     * the default action provider.
     */
    public void enable(@NotNull final Path installedAddonFolder) {
        if (NativeMatlab.desktopRequestedAtStartup()) {
            try {
                if (!ResourcesFolderUtils.hasResourcesSupport(installedAddonFolder)) {
                    return;
                }

                Path resourcePath = ResourcesFolderUtils.createResourcesSupportPath(installedAddonFolder)
                        .resolve("mltbx_app_gallery_registration.xml");

                if (!Files.exists(resourcePath)) {
                    return;
                }

                TSToolSetContents toolsToRegister = ToolstripUtils.parseToolSetContents(resourcePath.toFile(), new ToolboxToolSetExtensionHandler());

                if (!isValid(toolsToRegister)) {
                    return;
                }

                AddonMetadataProviderWithFolder metadataProvider = new AddonMetadataProviderWithFolder(installedAddonFolder.toFile());
                AddonCoreMetadata addonCoreMetadata = metadataProvider.getAddonCoreMetadata();
                // With no core metadata the tools are parsed but never registered.
                if (null != addonCoreMetadata) {
                    ToolstripUtils.registerTools(toolsToRegister,
                            ToolboxToolstripUtils.getDefaultActionProvider(addonCoreMetadata.getLabel(), addonCoreMetadata.getVersion()));
                }
            } catch (Exception e) {
                Log.logException(e);
            }
        }
    }

    /**
     * Unregistering needs only the parsed tool list, not the add-on's name or version.
     */
    public void disable(@NotNull final Path installedAddonFolder) {
        if (NativeMatlab.desktopRequestedAtStartup()) {
            try {
                if (!ResourcesFolderUtils.hasResourcesSupport(installedAddonFolder)) {
                    return;
                }

                Path resourcePath = ResourcesFolderUtils.createResourcesSupportPath(installedAddonFolder)
                        .resolve("mltbx_app_gallery_registration.xml");
                if (!Files.exists(resourcePath)) {
                    return;
                }

                TSToolSetContents toolsToUnregister = ToolstripUtils.parseToolSetContents(resourcePath.toFile(), new ToolboxToolSetExtensionHandler());

                // Same test as isValid, written inline.
                if (null == toolsToUnregister || toolsToUnregister.getToolCount() == 0) {
                    return;
                }

                ToolstripUtils.unregisterTools(toolsToUnregister);
            } catch (Exception e) {
                Log.logException(e);
            }
        }
    }

    /**
     * True only for a non-null tool set listing at least one tool.
     */
    private boolean isValid(final TSToolSetContents tools) {
        return null != tools && tools.getToolCount() > 0;
    }
}
