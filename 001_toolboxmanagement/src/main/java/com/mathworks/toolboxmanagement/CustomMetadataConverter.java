/*
 * Turns parts of a toolbox package into AddonCustomMetadata values: MATLAB path and Java class
 * path entries, Java class path entries after they are copied into the Java cache, addon
 * dependencies, a legacy toolset folder and a single string. Each converter gathers its data when
 * it is called and wraps it in an anonymous AddonCustomMetadata whose getValue builds an array
 * from that captured data. The class keeps no state. The three path converters share
 * convertToAddonCustomMetadata, and the enabling variant first sends its paths through
 * convertPaths.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.addons.javacache.JavaCache;
import com.mathworks.addons_common.AddonCustomMetadata;
import com.mathworks.addons_common.installation_folder.InstallationFolderView;
import com.mathworks.metadata_core.AddonDependency;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.mladdonpackaging.AddonProperties;
import com.mathworks.toolboxmanagement.util.ManagerUtils;
import com.mathworks.toolboxmanagement.util.ToolboxInstallerUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CustomMetadataConverter {

    /**
     *
     * @return Returns an AddonCustomMetadata containing the MATLAB path entries of the package.
     * @throws IOException
     */
    static AddonCustomMetadata<String> convertMATLABPathEntriesForInstallation(InstallationFolderView addonInstallerView, AddonPackage addonPackage) throws IOException {
        return convertToAddonCustomMetadata(ToolboxInstallerUtils.getMatlabPathListForToolboxPackage(addonPackage, addonInstallerView));
    }

    /**
     *
     * @return Returns an AddonCustomMetadata containing the Java class path entries of the package.
     * @throws IOException
     */
    static AddonCustomMetadata<String> convertJavaClassPathEntriesForInstallation(InstallationFolderView addonInstallerView, AddonPackage addonPackage) throws IOException {
        return convertToAddonCustomMetadata(ToolboxInstallerUtils.getJavaPathListForToolboxPackage(addonPackage, addonInstallerView));
    }

    /**
     *
     * @return Returns an AddonCustomMetadata containing the Java class path entries copied to the Java cache.
     * @throws IOException
     */
    static AddonCustomMetadata<String> convertJavaClassPathEntriesForEnabling(InstallationFolderView addonInstallerView, AddonPackage addonPackage)
            throws IOException {
        // Starts from the same entries as the installation variant, but each one is replaced by
        // its copy in the Java cache before conversion.
        Set<Path> fileSet = ToolboxInstallerUtils.getJavaPathListForToolboxPackage(addonPackage, addonInstallerView);
        AddonProperties properties = addonPackage.getProperties();
        return convertToAddonCustomMetadata(convertPaths(fileSet, properties));
    }

    /**
     * Returns null, not an empty value, when the package lists no dependencies, so callers must
     * check for null.
     */
    @Nullable
    static AddonCustomMetadata<ArrayList<AddonDependency>> convertAddonDependencies(AddonPackage addonPackage) throws IOException {
        List<com.mathworks.mladdonpackaging.AddonDependency> addonDependencies = addonPackage.getSystemRequirements().getAddonDependencies();
        if (addonDependencies == null || addonDependencies.isEmpty()) {
            return null;
        }
        // Each packaging-library dependency becomes the metadata_core type with its name,
        // identifier, version range and download fields carried over, in the package's list order.
        final ArrayList<AddonDependency> depList = new ArrayList<AddonDependency>();
        for (com.mathworks.mladdonpackaging.AddonDependency addonDependency : addonDependencies) {
            final AddonDependency dep = new AddonDependency(addonDependency.getName(), addonDependency.getIdentifier(),
                                                            addonDependency.getEarliestVersion(), addonDependency.getLatestVersion());
            dep.setDownloadURL(addonDependency.getDownloadURL());
            dep.setDownloadChecksum(addonDependency.getChecksum());
            dep.setDownloadVersion(addonDependency.getChecksumVersion());
            depList.add(dep);
        }
        return new AddonCustomMetadata<ArrayList<AddonDependency>>() {
            @Override
            @NotNull
            public ArrayList<AddonDependency>[] getValue() {
                // A generic array can't be created directly, so a raw array holds the one list;
                // each call gives a new array but the same depList instance.
                return new ArrayList[]{depList};
            }
        };
    }

    /**
     * Copies each file into the Java cache under the package's GUID and version and collects the
     * path the cache returns. Because a HashSet is used, two entries that map to the same cached
     * path become one, and no order is kept.
     */
    private static Set<Path> convertPaths(final Set<Path> fileSet,
                                          AddonProperties properties) throws IOException {
        final Set<Path> toolboxStore = new HashSet<Path>();
        for (Path file : fileSet) {
            final String copyPath = JavaCache.copyToJavaCache(properties.getGuid(), properties
                    .getVersion(), file.toAbsolutePath().toString());
            toolboxStore.add(Paths.get(copyPath));
        }
        return toolboxStore;
    }

    /**
     * The strings are taken once, when the metadata is built, so later changes to fileSet don't
     * show; an empty set gives an empty array.
     */
    private static AddonCustomMetadata<String> convertToAddonCustomMetadata(final Set<Path> fileSet) {
        final Collection<String> fileSetAsString = new ArrayList<String>();
        for (Path filePath : fileSet) {
            fileSetAsString.add(filePath.toString());
        }
        return new AddonCustomMetadata<String>() {
            @Override
            @NotNull
            public String[] getValue() {
                // A fresh array is built on each call, so a caller changing it does not touch the
                // captured list.
                return fileSetAsString.toArray(new String[]{});
            }
        };
    }

    static AddonCustomMetadata<String> convertToolboxToolsetPathForInstallation(Path packagePath) {
        final File toolsetLocation = ManagerUtils.getLegacyToolboxToolsetForInstallation(packagePath);
        // When the legacy toolset location doesn't exist, null is returned and no toolset metadata
        // is recorded.
        if (!toolsetLocation.exists()) {
            return null;
        }
        return new AddonCustomMetadata<String>() {
            @Override
            @NotNull
            public String[] getValue() {
                // The absolute path is resolved each time getValue runs, not when the metadata is
                // built.
                return new String[]{toolsetLocation.getAbsolutePath()};
            }
        };
    }

    /**
     * value is captured as given; a null value yields a one-element array holding null.
     */
    static AddonCustomMetadata<String> convertStringToMetadata(final String value) {
        return new AddonCustomMetadata<String>() {
            @Override
            @NotNull
            public String[] getValue() {
                return new String[]{value};
            }
        };
    }

    /**
     * Private so the class is only used through its static methods.
     */
    private CustomMetadataConverter() {

    }
}
