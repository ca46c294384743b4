/*
 * Tests the gallery-facing contract of ToolboxManager: install from a download location, listing,
 * opening the code folder, uninstall, the one-identifier rule, install after confirmation and the
 * error dialog for a file that is not a package. Each test uses a fresh AddOns folder under its
 * own temporary folder, and settle follows each install or uninstall so the work queued on the
 * toolbox executor and the event thread has run before anything is asserted.
 */
package com.mathworks.toolboxmanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mathworks.addons.InstalledAddonIdentifier;
import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.jmi.MatlabPath;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToolboxManagerTest {

    @TempDir
    Path temp;

    private Path addOns;

    @BeforeEach
    void setUp() {
        addOns = TestToolboxes.useInstallationFolder(temp.resolve("AddOns"));
    }

    @AfterEach
    void tearDown() throws Exception {
        TestToolboxes.closeDialogs();
    }

    @Test
    void galleryManagerInstallsListsOpensAndUninstallsAToolbox() throws Exception {
        ToolboxManager manager = new ToolboxManager();
        assertEquals("toolbox", manager.getAddonTypeServiced());
        Path mltbx = TestToolboxes.makePackage(temp, TestToolboxes.properties(), null);
        String[] ids = {TestToolboxes.GUID};

        // The package is given as a file: URI; with matlabPaths=lib its code lands in
        // Toolboxes/Test Toolbox/code and code/lib joins the search path.
        assertTrue(manager.install(ids, mltbx.toUri().toString(), "R2016b"));
        TestToolboxes.settle();
        assertEquals(1, manager.getInstalled().length);
        InstalledAddon installed = (InstalledAddon) manager.getInstalled()[0];
        assertEquals(TestToolboxes.GUID, installed.getIdentifier());
        assertEquals(Set.of(new InstalledAddonIdentifier(installed.getInstallationIdentifier())),
                manager.getInstalledAddonIdentifiers());
        Path code = addOns.resolve("Toolboxes/Test Toolbox/code");
        assertTrue(TestToolboxes.searchPath().contains(code.resolve("lib").toString()));

        // openFolder changes the host's current folder, so the old one is restored to keep later
        // tests unaffected.
        File before = MatlabPath.getCurrentDirectory();
        manager.openFolder(TestToolboxes.GUID);
        assertEquals(code.toFile(), MatlabPath.getCurrentDirectory());
        MatlabPath.setCurrentDirectory(before);

        // A search path entry whose folder does not exist must not stop the uninstall.
        MatlabPath.addToPath(List.of(temp.resolve("gone").toString()));
        assertTrue(manager.uninstall(ids));
        TestToolboxes.settle();
        assertEquals(0, manager.getInstalled().length);
        // The whole toolbox folder, the parent of code, is removed, not just the code folder.
        assertFalse(Files.exists(code.getParent()));
        assertFalse(TestToolboxes.searchPath().contains(code.resolve("lib").toString()));
        assertTrue(manager.uninstall(ids), "a toolbox that is not installed uninstalls without error");
    }

    @Test
    void installAsynchronouslyInstallsAfterConfirmation() throws Exception {
        ToolboxManager manager = new ToolboxManager();

        manager.installAsynchronously(TestToolboxes.makePackage(temp, TestToolboxes.properties(), null).toString());
        TestToolboxes.click("Install button");
        TestToolboxes.settle();

        assertEquals(1, manager.getInstalled().length);
    }

    @Test
    void managerServesOneIdentifierAtATimeAndDoesNotDownload() {
        ToolboxManager manager = new ToolboxManager();
        String[] two = {"one", "two"};

        // Two identifiers are rejected by both install and uninstall; download throws even with a
        // single identifier.
        assertThrows(IllegalArgumentException.class, () -> manager.install(two, temp.toString(), null));
        assertThrows(IllegalArgumentException.class, () -> manager.uninstall(two));
        assertThrows(UnsupportedOperationException.class, () -> manager.download(new String[] {"one"}, temp.toString()));
    }

    @Test
    void aFileThatIsNotAPackageShowsTheInstallationError() throws Exception {
        ToolboxManager manager = new ToolboxManager();
        Path notZip = Files.writeString(temp.resolve("broken.mltbx"), "not a zip archive");

        // install reports the failure as false rather than throwing, and find waits up to 10 s for
        // a component with the dialog's name.
        assertFalse(manager.install(new String[] {TestToolboxes.GUID}, notZip.toString(), null));
        TestToolboxes.find("InstallationErrorDialog");
        // Closing the first dialog means the next find can only pass if installUsingMltbxFile
        // shows its own.
        TestToolboxes.closeDialogs();

        manager.installUsingMltbxFile(notZip.toFile());
        TestToolboxes.find("InstallationErrorDialog");
    }
}
