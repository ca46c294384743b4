/*
 * Drives the file browser's install actions end to end: each test writes packages into a per-test
 * temporary folder, runs an action on the event thread over those files, confirms through the
 * "Install button", waits with settle for queued work, then checks the installed count or the
 * dialog shown. The installation folder setting is repointed before each test and windows are
 * closed after it, so a dialog left by one test can't be found by the next.
 */
package com.mathworks.toolboxmanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mathworks.addons.AddonManagerFactory;
import com.mathworks.matlab.api.explorer.ActionInput;
import com.mathworks.matlab.api.explorer.FileLocation;
import com.mathworks.matlab.api.explorer.FileSystemEntry;
import com.mathworks.matlab.api.explorer.Status;
import com.mathworks.matlab.api.explorer.StatusRunnable;
import com.mathworks.toolboxmanagement.util.ManagerUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToolboxInstallTaskTest {

    @TempDir
    Path temp;

    @BeforeEach
    void setUp() {
        TestToolboxes.useInstallationFolder(temp.resolve("AddOns"));
    }

    @AfterEach
    void tearDown() throws Exception {
        TestToolboxes.closeDialogs();
    }

    /** Runs the action on the event thread, as the file browser does, over these selected files. */
    private static CompletableFuture<Status> runOnEventThread(StatusRunnable<ActionInput> task, Path... files) {
        List<FileSystemEntry> entries = Arrays.stream(files)
                .map(file -> (FileSystemEntry) () -> new FileLocation(file.toString())).collect(Collectors.toList());
        CompletableFuture<Status> status = new CompletableFuture<>();
        // invokeLater returns at once, so the test thread can go on to click the confirmation
        // button while the action is still pending; the future completes only when run returns,
        // which is why the second test reads it after clicking and settling.
        SwingUtilities.invokeLater(() -> status.complete(task.run(() -> entries)));
        return status;
    }

    @Test
    void fileBrowserInstallReportsAFileThatIsNotAPackageAndInstallsTheRest() throws Exception {
        Path notZip = Files.writeString(temp.resolve("broken.mltbx"), "not a zip archive");
        Path mltbx = TestToolboxes.makePackage(temp, TestToolboxes.properties(), null);

        runOnEventThread(new com.mathworks.toolboxmanagement.tasks.ToolboxInstallTask(), notZip, mltbx);
        TestToolboxes.click("Install button");
        TestToolboxes.settle();

        // Only the valid package installs; optionPane then fails the test with an AssertionError
        // if no dialog with the error title shows within 10 s.
        assertEquals(1, new CustomToolboxManager().getInstalled().length);
        TestToolboxes.optionPane(ManagerUtils.getToolboxManagementResourceBundle().getString("installationErrorDialog.title"));
    }

    @Test
    void rootFileBrowserInstallUsesTheRegisteredManager() throws Exception {
        // The registration goes into a static map keyed by type, so it stays in place for later
        // tests in the same JVM.
        AddonManagerFactory.registerImplementor("toolbox", new ToolboxManager());
        Path mltbx = TestToolboxes.makePackage(temp, TestToolboxes.properties(), null);

        CompletableFuture<Status> status = runOnEventThread(new ToolboxInstallTask(), mltbx);
        TestToolboxes.click("Install button");
        TestToolboxes.settle();

        assertEquals(Status.COMPLETED, status.get());
        assertEquals(1, new CustomToolboxManager().getInstalled().length);
    }
}
