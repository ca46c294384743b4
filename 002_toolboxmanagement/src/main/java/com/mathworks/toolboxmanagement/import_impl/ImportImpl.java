/*
 * Implements the add-on import API for .mltbx package files. A file is accepted when its extension
 * is "mltbx" in any letter case. Legacy packages are collected by walking the "Toolboxes" folder
 * under the user's home directory with a LegacyMltbxFileVisitor. A single accepted file is handed
 * to the import installer, whose install() submits the work and returns its Future. importAddOn
 * checks support before any installer is built, so an unsupported path fails before the package is
 * opened.
 */
package com.mathworks.toolboxmanagement.import_impl;

import com.mathworks.addons_common.util.FolderNameUtils;
import com.mathworks.addons_import_api.ImportApi;
import com.mathworks.addons_import_api.InstallCompletionStatus;
import com.mathworks.mvm.exec.MvmExecutionException;
import com.mathworks.toolboxmanagement.installer.InstallerFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Future;

import org.apache.commons.io.FilenameUtils;
import org.jetbrains.annotations.NotNull;

public final class ImportImpl implements ImportApi
{
    /**
     * Resolves "Toolboxes" against the user's home directory on each call, so a changed home
     * directory is picked up.
     */
    static Path getLegacyInstallationFolder() throws MvmExecutionException, InterruptedException
    {
        return FolderNameUtils.getUsersHomeDirectory().toPath().resolve("Toolboxes");
    }

    @Override
    public boolean isFileSupported(@NotNull final Path filePath)
    {
        final String filePathString = filePath.toString();
        // Ignores case, as LegacyMltbxFileVisitor does, so every file it finds can be imported.
        return FilenameUtils.getExtension(filePathString).equalsIgnoreCase("mltbx");
    }

    /**
     * Returns all .mltbx files found anywhere below the legacy installation folder.
     * Returns an empty set if that folder does not exist.
     */
    @Override
    @NotNull
    public Set<Path> getLegacyAddOnsFiles() throws Exception
    {
        final Path legacyInstallationFolder = getLegacyInstallationFolder();
        // A missing folder, or a regular file at that path, yields an empty set rather than
        // letting the walk throw.
        if (!Files.isDirectory(legacyInstallationFolder))
        {
            return new LinkedHashSet<>();
        }
        final LegacyMltbxFileVisitor visitor = new LegacyMltbxFileVisitor();
        // The visitor fills its set as the walk visits each file; I/O failures during the walk
        // propagate to the caller.
        Files.walkFileTree(legacyInstallationFolder, visitor);
        return visitor.getFiles();
    }

    @Override
    @NotNull
    public Future<InstallCompletionStatus> importAddOn(@NotNull final Path filePath) throws Exception
    {
        if (!isFileSupported(filePath))
        {
            throw new UnsupportedOperationException("Must be a supported file.");
        }
        // Building the installer opens the package and reads its properties; install() then
        // resolves the installation folder and submits the extraction, returning the submitted
        // Future.
        return InstallerFactory.getInstallerForImport(filePath).install();
    }
}
