/*
 * Install calls first copy the package file into a fresh temporary folder and hand the copy to an
 * installer, so the installer reads the original file only when the copy fails. Uninstall and
 * listing calls wrap the work in task objects and submit them to the executor. All of them except
 * uninstall then block on the Future until the task ends. The static observer set up by the first
 * constructor is shared by every instance.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.addons_common.util.FolderNameUtils;
import com.mathworks.addons_common.util.MatlabDesktopUtils;
import com.mathworks.addons_common.util.settings.InstallationFolderUtils;
import com.mathworks.addons_import_api.InstallCompletionStatus;
import com.mathworks.jmi.MatlabPath;
import com.mathworks.mde.desk.ContributedToolsLoader;
import com.mathworks.toolboxmanagement.installer.InstallerFactory;
import com.mathworks.toolboxmanagement.installer.MatlabAPIInstaller;
import com.mathworks.toolboxmanagement.tasks.DefaultUninstallationTask;
import com.mathworks.toolboxmanagement.tasks.GetInstalledTask;
import com.mathworks.toolboxmanagement.tasks.GetInstalledToolboxIdentifiersTask;
import com.mathworks.toolboxmanagement.tasks.MatlabAPIDefaultUninstallationTask;
import com.mathworks.toolboxmanagement.util.ManagerUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FilenameUtils;

/**
 * Installs, uninstalls and lists custom toolboxes, running the work on the toolbox management executor.
 */
public final class CustomToolboxManager {

    // created lazily and registered once, with the app gallery loader, from the constructor
    private static ToolboxManagementInstallationObserver sInstallObserver;

    private final ExecutorService executorService = ExecutorServiceFactory.getExecutorServiceForToolboxManagement();

    /**
     * Synchronized and static, so concurrent constructors still create and register exactly one
     * observer and one done listener.
     */
    private static synchronized void initializeInstallationObserver()
    {
        if ( null == sInstallObserver )
        {
            sInstallObserver = new ToolboxManagementInstallationObserver(  );

            AddOnInstallationObservers.addAddOnInstallationObserver( sInstallObserver );

            ContributedToolsLoader.addDoneListener( new ToolboxContributedToolsLoader() );
        }
    }

    public CustomToolboxManager() {
        initializeInstallationObserver();
    }

    public void install( Path toolboxPackagePath, InstallType type ) throws Exception
    {
        Path copiedToolboxPackagePath = copyMltbxFileToTempDirectory(toolboxPackagePath );

        // InstallerFactory picks the installer from the copied path and the install type.
        InstallerFactory.getInstaller( copiedToolboxPackagePath, type ).install();
    }

    public InstallCompletionStatus installFromMatlabAPI( Path toolboxPackagePath ) throws Exception {

        Path copiedToolboxPackagePath = copyMltbxFileToTempDirectory(toolboxPackagePath );

        MatlabAPIInstaller matlabAPIInstaller = new MatlabAPIInstaller( copiedToolboxPackagePath.toFile() );

        // Blocks until the installation launched by the MATLAB API installer completes, then
        // returns its status.
        return matlabAPIInstaller.launchInstallation().get();
    }

    public void uninstall(String installationIdentifier) throws Exception {
        Path installationFolder = InstallationFolderUtils.getInstallationFolder();

        DefaultUninstallationTask uninstallationTask = new DefaultUninstallationTask( installationFolder, installationIdentifier,InstallType.DEFAULT);

        // Returns as soon as the task is queued; its outcome, including any exception, stays in
        // the returned Future, which is not kept.
        executorService.submit( uninstallationTask );
    }

    public UninstallCompletionStatus uninstallFromMatlabAPI(Path toolboxInstallationFolder,
                                                            Path installingToolboxRootFolder)  throws Exception {

        MatlabAPIDefaultUninstallationTask uninstallationTask = new MatlabAPIDefaultUninstallationTask(toolboxInstallationFolder,
                installingToolboxRootFolder);

        Future<UninstallCompletionStatus> submit = executorService.submit( uninstallationTask );
        // Blocks the caller; a failure inside the task surfaces here as an ExecutionException.
        return submit.get();
    }

    public InstalledAddon[] getInstalled() throws Exception {

        final Path toolboxesHome = InstallationFolderUtils.getInstallationFolder();

        GetInstalledTask getInstalledTask = new GetInstalledTask(toolboxesHome);

        Future< InstalledAddon[] > installedToolboxesFuture = executorService.submit( getInstalledTask );

        return installedToolboxesFuture.get();
    }


    public void openFolder( String installationIdentifier ) throws Exception {
        // The toolbox root is found from the installation identifier under the installation
        // folder, and MATLAB's current folder is then set to the source code subfolder inside it.
        Path toolboxRoot = ManagerUtils.getToolboxPath( installationIdentifier, InstallationFolderUtils.getInstallationFolder() );

        final Path toolboxCodeFolderPath = toolboxRoot.resolve( FolderNameUtils.getSourceCodeFolderName() );

        MatlabPath.setCurrentDirectory( toolboxCodeFolderPath.toFile() );

        MatlabDesktopUtils.bringMatlabToFront();
    }

    public Set<String> getInstallationIdentifiers() throws Exception {
        final Path toolboxesHome = InstallationFolderUtils.getInstallationFolder();

        GetInstalledToolboxIdentifiersTask getInstalledToolboxIdentifiersTask =
                new GetInstalledToolboxIdentifiersTask( toolboxesHome );

        Future< Set< String > > load = executorService.submit(getInstalledToolboxIdentifiersTask );

        return load.get();
    }

    public void installOnEDT( String pathOfToolboxPackage ) {

        // install runs later on the Swing event dispatch thread, so this method returns at once
        // and both the copy and the installer launch happen on that thread.
        SwingUtilities.invokeLater(  createInstallOnEDTTask( new File( pathOfToolboxPackage ).toPath() ) );
    }

    Runnable createInstallOnEDTTask( final Path toolboxPackagePath )
    {
        return new Runnable(  ){

            @Override
            public void run()
            {
                try
                {
                    install(toolboxPackagePath, InstallType.DEFAULT);
                } catch (Exception e)
                {
                    // Any failure, wherever it arose, is reported with a null identifier and the
                    // general failure message; the exception itself is not passed on.
                    ManagerUtils.notifyInstallFailed( null, ManagerUtils.getInstallationFailureGeneralMessage()  );
                }
            }
        };
    }

    private Path copyMltbxFileToTempDirectory( final Path pathOfToolboxPackage )
    {
        Path copiedToolboxPackagePath;
        try
        {
            String toolboxPackageFileName = FilenameUtils.getName(pathOfToolboxPackage.toString());
            // For /downloads/foo.mltbx the name is foo.mltbx and the base name is foo, so the copy
            // lands at <tmp>/foo<random>/foo.mltbx. The fresh folder keeps the original file name
            // and means Files.copy never meets an existing target.
            Path            tempToolboxDir = Files.createTempDirectory( FilenameUtils.getBaseName( toolboxPackageFileName ));
            copiedToolboxPackagePath = tempToolboxDir.resolve(  toolboxPackageFileName );

            Files.copy(pathOfToolboxPackage, copiedToolboxPackagePath);

            // deleteOnExit removes paths in reverse order of registration, so the file is deleted
            // before its folder, which is then empty and can be removed.
            tempToolboxDir.toFile().deleteOnExit();
            copiedToolboxPackagePath.toFile().deleteOnExit();
        } catch ( Exception error )
        {
            // keep trying with the passed packagePath
            copiedToolboxPackagePath = pathOfToolboxPackage;
        }

        return copiedToolboxPackagePath;
    }
}
