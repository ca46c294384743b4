/*
 * Supplies the folder set and the path-file location that the inherited AddonsSearchPath logic
 * uses for add-ons installed from .mltbx files. collectFoldersForSearchPath finds every installed
 * metadata file under the current installation folder. It opens each file as an AddonPackage and
 * merges the folders that ManagerUtils lists for that toolbox's root.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.addons.util.PathFileName;
import com.mathworks.addons.util.settings.InstallationFolderUtils;
import com.mathworks.addons_search_path_writer.AddonsSearchPath;
import com.mathworks.mladdonpackaging.AddonPackage;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Collects all directories that will be appended to the Search Path for Add-ons installed from .mltbx files.
 */
final class SearchPath extends AddonsSearchPath {

  @Override
  protected Path getPathFileLocation(Path installationFolder) throws Exception {
    // The path file sits directly inside the installation folder and is named by the FOR_TOOLBOXES
    // constant.
    return installationFolder.resolve(PathFileName.FOR_TOOLBOXES.toString());
  }

  @Override
  protected Set<Path> collectFoldersForSearchPath() throws Exception {
    Path installationFolder = InstallationFolderUtils.getInstallationFolder();
    Collection<Path> metadataFiles = com.mathworks.toolboxmanagement.util.ManagerUtils.retrieveAllInstalledMltbxFiles(installationFolder);

    return getFoldersToAddToPathForAllOf(metadataFiles);
  }

  private static Set<Path> getFoldersToAddToPathForAllOf(Collection<Path> metadataFiles) throws IOException {
    // LinkedHashSet keeps a folder only once when several toolboxes list it, and keeps first-seen
    // order, so the path order follows the metadata file order.
    Set<Path> searchPathFolders = new LinkedHashSet<Path>();
    for (Path metadataFile : metadataFiles) {
      searchPathFolders.addAll(getFoldersToAddToPathFor(metadataFile));
    }
    return searchPathFolders;
  }

  private static Collection<Path> getFoldersToAddToPathFor(Path metadataFile) throws IOException {
    AddonPackage mltbxPackage = new AddonPackage(metadataFile.toFile());
    // The package supplies the folder list, while the root comes from where the metadata file sits
    // on disk.
    Path toolboxRoot = ManagerUtils.getToolboxRootForMetadataFile(metadataFile);
    return ManagerUtils.getMatlabPathListForToolbox(mltbxPackage, toolboxRoot);
  }
}
