/*
 * Finds the toolbox package files stored in the toolboxes home folder, whose location ManagerUtils
 * resolves from the given path. getMltbxFiles lists the folders directly inside that home and
 * collects the .mltbx files from each. getToolboxesHome checks first that the home is a folder,
 * and stores it in a static field that each call replaces.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.mvm.exec.MvmExecutionException;
import com.mathworks.toolboxmanagement.util.ManagerUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.WildcardFileFilter;

final class InstalledToolboxes {

    public static final String MLTBX = "*.mltbx";

    private static File toolboxesHome = null;

    private InstalledToolboxes()
    {
    }

    static ArrayList<File> getMltbxFiles(final Path mvmContext)
            throws ToolboxesHomeNotFoundException, IOException, MvmExecutionException, InterruptedException {
        final ArrayList<File> mltbxFiles = new ArrayList<File>();

        final File[] subfolders = getDirectoriesInFolder( getToolboxesHome( mvmContext) );
        // Only subfolders of the home are searched, so a package placed directly in the home
        // folder is not returned.
        for (File subfolder : subfolders) {
            mltbxFiles.addAll(getMltbxFilesIn(subfolder.toPath()));
        }

        return mltbxFiles;
    }

    static ArrayList<File> getMltbxFilesIn(final Path subfolder)
    {
        final ArrayList<File> mltbxFiles = new ArrayList<File>();
        WildcardFileFilter wildcardFileFilter = new WildcardFileFilter(MLTBX);
        // A null directory filter makes commons-io skip nested folders, so home/a/x.mltbx is found
        // and home/a/b/y.mltbx is not. The wildcard match is case-sensitive by default.
        mltbxFiles.addAll( FileUtils.listFiles( subfolder.toFile(), wildcardFileFilter, null ) );
        return mltbxFiles;
    }

    private static File[] getDirectoriesInFolder(final File folder) {
        FileFilter fileFilter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isDirectory();
            }
        };
        return folder.listFiles( fileFilter );
    }

    static File getToolboxesHome( final Path mvmContext)
            throws MvmExecutionException, InterruptedException, ToolboxesHomeNotFoundException {

        toolboxesHome = ManagerUtils.getToolboxesHome( mvmContext ).toFile();

        // A missing home, or a path that is a plain file, raises ToolboxesHomeNotFoundException
        // naming the absolute path.
        if( !toolboxesHome.isDirectory() ) {
            throw new ToolboxesHomeNotFoundException( "Unable to find toolbox home " + toolboxesHome.getAbsolutePath() );
        }
        return toolboxesHome;
    }

}
