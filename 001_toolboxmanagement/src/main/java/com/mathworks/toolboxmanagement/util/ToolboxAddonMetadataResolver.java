/*
 * Supplies the add-on framework with the "Toolbox" type string for installed toolboxes and a
 * localized display label read from the toolbox-management resource bundle.
 */
package com.mathworks.toolboxmanagement.util;

import com.mathworks.addons_common.util.AddonMetadataResolver;

import java.nio.file.Path;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;

/**
 * An AddonMetadataResolver implementation for installed toolboxes.
 */
public class ToolboxAddonMetadataResolver implements AddonMetadataResolver {

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("com.mathworks.toolboxmanagement.resources.RES_ToolboxManagement");

    @NotNull
    @Override
    public String getAddonTypeServiced(){
        return "Toolbox";
    }

    @NotNull
    @Override
    public String deriveDisplayType(@NotNull Path installationFolder){
        // Returns the same label for every folder, since the path is ignored; getString throws
        // MissingResourceException if the key is absent.
        return RESOURCE_BUNDLE.getString("addon.displayTypeToolbox");
    }
}
