/*
 * Tests uninstall through the manager, through the host's API entry point and through the
 * reinstall task, including which status each returns when files can't be deleted. Toolboxes are
 * installed into a per-test AddOns folder; for the failure cases lock makes one file undeletable
 * and records it, and tearDown unlocks every recorded file before closing windows so the temporary
 * folder can be removed. Tests that need an undeletable file are skipped when neither way of
 * locking works.
 */
package com.mathworks.toolboxmanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.jmi.ClassLoaderManager;
import com.mathworks.jmi.MatlabPath;
import com.mathworks.toolboxmanagement.tasks.DefaultUninstallationTask;
import com.mathworks.toolboxmanagement.tasks.ReinstallUninstallationTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UninstallTest {

    @TempDir
    Path temp;

    private Path addOns;

    /**
     * Each file is added here before its lock is attempted, so tearDown also resets files whose
     * lock failed or led to a skipped test.
     */
    private final List<Path> locked = new ArrayList<>();

    @BeforeEach
    void setUp() {
        addOns = TestToolboxes.useInstallationFolder(temp.resolve("AddOns"));
    }

    @AfterEach
    void tearDown() throws Exception {
        for (Path file : locked) {
            // The immutable attribute has to be cleared and the folder made writable again, or the
            // temporary folder could not be deleted after the test.
            chattr("-i", file);
            file.getParent().toFile().setWritable(true);
        }
        TestToolboxes.closeDialogs();
    }

    /**
     * Runs the Linux chattr command with its output discarded; true only when it exits with 0,
     * false when it fails, can't be started or the wait is interrupted.
     */
    private static boolean chattr(String flag, Path file) {
        try {
            return new ProcessBuilder("chattr", flag, file.toString()).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            return false;
        }
    }

    /** Makes {@code file} undeletable (immutable attribute, or else a read-only folder); skips the test if that fails. */
    private void lock(Path file) {
        locked.add(file);
        if (!chattr("+i", file)) {
            // As a fallback, a file in a folder without write permission can't be deleted; the
            // assumption skips the test when the folder still reports writable, as when the
            // process may write regardless of permissions.
            file.getParent().toFile().setWritable(false);
            assumeTrue(!Files.isWritable(file.getParent()), "cannot make a file undeletable here");
        }
    }

    /** Installs through the API a toolbox with these properties and returns its folder. */
    private Path installed(Map<String, String> properties) throws Exception {
        new CustomToolboxManager().installFromMatlabAPI(TestToolboxes.makePackage(temp, properties, null));
        // The returned folder is Toolboxes/<name>, so two toolboxes installed in one test need
        // different names.
        return addOns.resolve("Toolboxes").resolve(properties.get("name"));
    }

    private static Path metadataFile(Path root) throws IOException {
        // Lists the toolbox's metadata folder and closes the stream on return; an empty folder
        // makes orElseThrow throw NoSuchElementException.
        try (var files = Files.list(root.resolve("metadata"))) {
            return files.findFirst().orElseThrow();
        }
    }

    @Test
    void uninstallRemovesTheToolboxAndItsPathEntries() throws Exception {
        Map<String, String> properties = TestToolboxes.properties();
        // javaClassPaths=jar, with the extra fsroot file jar/readme.txt creating that folder, puts
        // code/jar on the class path, while the path file lists only lib, the search path folder.
        properties.put("javaClassPaths", "jar");
        CustomToolboxManager manager = new CustomToolboxManager();
        manager.install(TestToolboxes.makePackage(temp, properties, null, "jar/readme.txt", "classes"), InstallType.SILENT);
        TestToolboxes.settle();
        Path root = addOns.resolve("Toolboxes/Test Toolbox");
        String lib = root.resolve("code/lib").toString();
        String jar = root.resolve("code/jar").toString();
        Path pathFile = addOns.resolve("toolboxes_path.txt");
        assertTrue(TestToolboxes.searchPath().contains(lib));
        assertTrue(Arrays.asList(ClassLoaderManager.getClassLoaderManager().getClassPath()).contains(jar));
        assertEquals(List.of(lib), Files.readAllLines(pathFile));
        // entries whose folders are gone do not stop the uninstall
        MatlabPath.addToPath(List.of(temp.resolve("gone").toString()));
        ClassLoaderManager.getClassLoaderManager().addToClassPath(List.of(temp.resolve("gone.jar").toString()));

        manager.uninstall(TestToolboxes.GUID);
        TestToolboxes.settle();

        assertFalse(Files.exists(root));
        assertEquals(0, manager.getInstalled().length);
        assertFalse(TestToolboxes.searchPath().contains(lib));
        assertFalse(Arrays.asList(ClassLoaderManager.getClassLoaderManager().getClassPath()).contains(jar));
        assertEquals(List.of(), Files.readAllLines(pathFile));
        // the guid is no longer installed: uninstalling it again is a success
        assertEquals(UninstallCompletionStatus.SUCCESS,
                new DefaultUninstallationTask(addOns, TestToolboxes.GUID, InstallType.DEFAULT).call());
    }

    @Test
    void uninstallThroughTheApiReturnsSuccessAndRewritesThePathFile() throws Exception {
        Path root = installed(TestToolboxes.properties());
        // the host's API puts the folders of the path file on the search path
        MatlabPath.addToPath(Files.readAllLines(addOns.resolve("toolboxes_path.txt")));
        CustomToolboxManager manager = new CustomToolboxManager();

        // The API call takes the installation folder and the toolbox folder and returns a
        // completion status instead of throwing.
        assertEquals(UninstallCompletionStatus.SUCCESS, manager.uninstallFromMatlabAPI(addOns, root));

        assertFalse(Files.exists(root));
        assertEquals(List.of(), Files.readAllLines(addOns.resolve("toolboxes_path.txt")),
                "the path file still lists the folder of the uninstalled toolbox");
    }

    @Test
    void anUninstallThatCannotDeleteIsDeniedWhileTheMetadataStaysElseNeedsManualCleanup() throws Exception {
        Path metadataLocked = installed(TestToolboxes.properties());
        Path codeLocked = installed(InstallTest.otherProperties());
        // The first toolbox can't lose its metadata file and the second can't lose a code file;
        // ACCESS_DENIED keeps the first installed, while MANUAL_CLEANUP_NEEDED leaves the second
        // no longer listed, so exactly one installed toolbox remains.
        lock(metadataFile(metadataLocked));
        lock(codeLocked.resolve("code/lib/tool.m"));
        CustomToolboxManager manager = new CustomToolboxManager();

        assertEquals(UninstallCompletionStatus.ACCESS_DENIED, manager.uninstallFromMatlabAPI(addOns, metadataLocked));
        assertEquals(UninstallCompletionStatus.MANUAL_CLEANUP_NEEDED, manager.uninstallFromMatlabAPI(addOns, codeLocked));
        InstalledAddon[] installed = manager.getInstalled();
        assertEquals(1, installed.length);
        assertEquals(TestToolboxes.GUID, installed[0].getIdentifier(), "the denied toolbox stays installed");
    }

    @Test
    void aReinstallThatCannotRemoveTheOldFolderIsIncompleteUnlessUserFilesRemain() throws Exception {
        Path plain = installed(TestToolboxes.properties());
        Path withUserFile = installed(InstallTest.otherProperties());
        // A file the package did not contain, added by hand, is what turns the same locked-code
        // failure from INCOMPLETE into MANUAL_CLEANUP_NEEDED.
        Files.writeString(withUserFile.resolve("notes.txt"), "made by the user");
        lock(plain.resolve("code/lib/tool.m"));
        lock(withUserFile.resolve("code/lib/tool.m"));
        ReinstallUninstallationTask task = new ReinstallUninstallationTask(addOns);

        assertEquals(UninstallCompletionStatus.INCOMPLETE, task.uninstallFrom(plain, InstallType.SILENT));
        assertEquals(UninstallCompletionStatus.MANUAL_CLEANUP_NEEDED, task.uninstallFrom(withUserFile, InstallType.SILENT));
    }
}
