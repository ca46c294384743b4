/*
 * Chooses an installer for an install type. SILENT and ADDON_EXPLORER get their own classes, and
 * every other type falls to DefaultInstaller. A null type throws NullPointerException at the enum
 * switch. Imports use a separate method.
 */
package com.mathworks.toolboxmanagement.installer;

import com.mathworks.toolboxmanagement.InstallType;

import java.nio.file.Path;

/**
 * Factory for {@link Installer}s.
 */
public final class InstallerFactory
{
    /**
     * Only static factory methods, so no instances.
     */
    private InstallerFactory()
    {
    }

    public static Installer getInstaller(final Path toolboxFilePath, final InstallType installType)
    {
        Installer installer;
        switch (installType)
        {
            case SILENT:
                installer = new SilentInstaller(toolboxFilePath.toFile());
                break;
            case ADDON_EXPLORER:
                installer = new AddonExplorerInstaller(toolboxFilePath.toFile());
                break;
            default:
                installer = new DefaultInstaller(toolboxFilePath.toFile());
                break;
        }
        return installer;
    }

    public static Installer getInstallerForImport(final Path toolboxFilePath)
    {
        return new InstallerForImport(toolboxFilePath);
    }
}
