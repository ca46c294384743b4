/*
 * Stand-in for the host's reader of an installed add-on's core metadata: it reads the copy of the
 * package (*.mltbx) kept in the add-on's "metadata" folder.
 */
package com.mathworks.addons_metadata;

import com.mathworks.metadata_core.AddonCoreMetadata;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.mladdonpackaging.AddonProperties;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

public final class AddonMetadataProviderWithFolder {

    private final File fAddonFolder;

    public AddonMetadataProviderWithFolder(File addonFolder) {
        fAddonFolder = addonFolder;
    }

    /** @throws FileNotFoundException when the metadata folder holds no package copy */
    public AddonCoreMetadata getAddonCoreMetadata() throws FileNotFoundException {
        File metadataFolder = new File(fAddonFolder, "metadata");
        File[] packages = metadataFolder.listFiles((dir, name) -> name.toLowerCase().endsWith(".mltbx"));
        if (packages == null || packages.length == 0) {
            throw new FileNotFoundException("No add-on package (*.mltbx) in " + metadataFolder);
        }
        Arrays.sort(packages);
        AddonProperties properties = new AddonPackage(packages[0]).getProperties();
        String label = properties.getName();
        String version = properties.getVersion();
        return new AddonCoreMetadata() {
            @Override
            public String getLabel() {
                return label;
            }

            @Override
            public String getVersion() {
                return version;
            }
        };
    }
}
