/*
 * Covers installing toolboxes through CustomToolboxManager. Interactive installs go through
 * confirmation and licence dialogs, while silent and explorer installs show none. A repeated GUID
 * replaces the old copy, and the synchronous API install writes the path file. The file also
 * checks observer notification, listing, and opening the code folder. Each test installs into a
 * fresh AddOns folder from setUp, and interactive steps are driven by clicking buttons of the
 * dialogs by name.
 */
package com.mathworks.toolboxmanagement;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.addons_common.OpenUrlMessage;
import com.mathworks.addons_common.notificationframework.AddOnInstallationObserver;
import com.mathworks.addons_import_api.InstallCompletionStatus;
import com.mathworks.jmi.MatlabPath;
import com.mathworks.mladdonpackaging.AddonPackageIOException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InstallTest {

    /**
     * A second GUID, so two different toolboxes can be installed side by side.
     */
    static final String OTHER_GUID = "6b1e0c2a-0000-4000-8000-00000000cafe";

    @TempDir
    Path temp;

    private Path addOns;

    @BeforeEach
    void setUp() {
        // The returned installation folder; toolboxes land in its Toolboxes subfolder and the path
        // file beside it.
        addOns = TestToolboxes.useInstallationFolder(temp.resolve("AddOns"));
    }

    @AfterEach
    void tearDown() throws Exception {
        TestToolboxes.closeDialogs();
    }

    /** The properties of a second toolbox, "Other Toolbox" with {@link #OTHER_GUID}. */
    static Map<String, String> otherProperties() {
        // Only the GUID and name change; every other property stays as in the default test
        // properties.
        Map<String, String> properties = TestToolboxes.properties();
        properties.put("guid", OTHER_GUID);
        properties.put("name", "Other Toolbox");
        return properties;
    }

    private static Set<String> collect(InstalledAddon[] installed, Function<InstalledAddon, String> value) {
        // Collected into a set, so the order in which toolboxes are listed does not matter.
        return Arrays.stream(installed).map(value).collect(Collectors.toSet());
    }

    @Test
    void installAfterConfirmationInstallsTheToolbox() throws Exception {
        Path mltbx = TestToolboxes.makePackage(temp, TestToolboxes.properties(), null);
        CustomToolboxManager manager = new CustomToolboxManager();

        // installOnEDT opens a confirmation dialog, and nothing is installed until its Install
        // button is clicked.
        manager.installOnEDT(mltbx.toString());
        TestToolboxes.click("Install button");
        TestToolboxes.settle();

        InstalledAddon[] installed = manager.getInstalled();
        assertEquals(1, installed.length);
        assertEquals(TestToolboxes.GUID, installed[0].getIdentifier());
    }

    @Test
    void nothingIsInstalledUntilTheUserConfirmsAndAcceptsTheLicence() throws Exception {
        Path mltbx = TestToolboxes.makePackage(temp, TestToolboxes.properties(), "Licence terms");
        CustomToolboxManager manager = new CustomToolboxManager();

        // The first attempt is cancelled at confirmation; the second is confirmed but its licence
        // declined, so nothing is installed after either.
        manager.installOnEDT(mltbx.toString());
        TestToolboxes.click("Cancel button");
        manager.installOnEDT(mltbx.toString());
        TestToolboxes.click("Install button");
        TestToolboxes.click("decline");
        TestToolboxes.settle();
        assertEquals(0, manager.getInstalled().length);

        manager.installOnEDT(mltbx.toString());
        TestToolboxes.click("Install button");
        // Only the confirmed attempt whose licence is accepted installs the toolbox.
        TestToolboxes.click("accept");
        TestToolboxes.settle();
        assertEquals(1, manager.getInstalled().length);
    }

    @Test
    void silentAndExplorerInstallsShowNoDialog() throws Exception {
        CustomToolboxManager manager = new CustomToolboxManager();

        // Both packages carry a licence, yet both install without any click.
        manager.install(TestToolboxes.makePackage(temp, TestToolboxes.properties(), "Licence terms"), InstallType.SILENT);
        manager.install(TestToolboxes.makePackage(temp, otherProperties(), "Licence terms"), InstallType.ADDON_EXPLORER);
        TestToolboxes.settle();

        assertEquals(Set.of(TestToolboxes.GUID, OTHER_GUID), collect(manager.getInstalled(), InstalledAddon::getIdentifier));
    }

    @Test
    void reinstallingTheSameGuidReplacesTheOldCopy() throws Exception {
        CustomToolboxManager manager = new CustomToolboxManager();
        Map<String, String> newer = TestToolboxes.properties();
        newer.put("version", "2.0");

        manager.install(TestToolboxes.makePackage(temp, TestToolboxes.properties(), null), InstallType.SILENT);
        // Same GUID with version 2.0, so this install must replace the first.
        manager.install(TestToolboxes.makePackage(temp, newer, null), InstallType.SILENT);
        TestToolboxes.settle();

        InstalledAddon[] installed = manager.getInstalled();
        assertEquals(1, installed.length);
        assertEquals("2.0", installed[0].getVersion());
        // A single folder, named after the toolbox, remains under Toolboxes after the second
        // install.
        assertArrayEquals(new String[] {"Test Toolbox"}, addOns.resolve("Toolboxes").toFile().list());
    }

    @Test
    void installThroughTheApiReturnsTheStatusListsThePathFoldersAndRefusesAFileThatIsNotAPackage() throws Exception {
        CustomToolboxManager manager = new CustomToolboxManager();
        Path mltbx = TestToolboxes.makePackage(temp, TestToolboxes.properties(), "Licence terms");

        // The API call returns its status directly, and succeeds even though the package carries a
        // licence.
        assertEquals(InstallCompletionStatus.SUCCESS, manager.installFromMatlabAPI(mltbx));
        Path lib = addOns.resolve("Toolboxes/Test Toolbox/code/lib");
        // toolboxes_path.txt lists one path folder per line; for this package that is only
        // code/lib.
        assertEquals(List.of(lib.toString()), Files.readAllLines(addOns.resolve("toolboxes_path.txt")));

        Path notZip = Files.writeString(temp.resolve("broken.mltbx"), "not a zip archive");
        // A file with the package extension that is not a zip archive is refused with
        // AddonPackageIOException.
        assertThrows(AddonPackageIOException.class, () -> manager.installFromMatlabAPI(notZip));
    }

    /** Stops observing when it is told of an install. */
    private static final class LeavingObserver implements AddOnInstallationObserver {
        /**
         * Counts the install notifications this observer received.
         */
        int installs;

        public void notifyInstalled(InstalledAddon addon) {
            installs++;
            // Removing itself while being notified makes the observer list change during the
            // notification loop.
            AddOnInstallationObservers.removeAddOnInstallationObserver(this);
        }

        public void notifyUpdated(InstalledAddon addon) { }

        public void notifyUninstalled(InstalledAddon addon) { }

        public void notifyUninstalled(InstalledAddon addon, String message) { }

        public void notifyInstallFailed(String addonIdentifier, String message) { }

        public void notifyUninstallFailed(String addonIdentifier, String message) { }

        public void openUrl(OpenUrlMessage message) { }
    }

    @Test
    void everyObserverHearsOfAnInstallThoughObserversLeaveOnTheWay() throws Exception {
        LeavingObserver first = new LeavingObserver();
        LeavingObserver second = new LeavingObserver();
        AddOnInstallationObservers.addAddOnInstallationObserver(first);
        AddOnInstallationObservers.addAddOnInstallationObserver(second);

        new CustomToolboxManager().installFromMatlabAPI(TestToolboxes.makePackage(temp, TestToolboxes.properties(), null));

        // Each observer heard exactly one install, so the first one leaving did not make the
        // second be skipped.
        assertEquals(List.of(1, 1), List.of(first.installs, second.installs));
    }

    @Test
    void listingNamesEveryInstalledToolbox() throws Exception {
        CustomToolboxManager manager = new CustomToolboxManager();
        manager.installFromMatlabAPI(TestToolboxes.makePackage(temp, TestToolboxes.properties(), null));
        manager.installFromMatlabAPI(TestToolboxes.makePackage(temp, otherProperties(), null));

        InstalledAddon[] installed = manager.getInstalled();
        assertEquals(Set.of(TestToolboxes.GUID, OTHER_GUID), collect(installed, InstalledAddon::getIdentifier));
        Set<String> identifiers = manager.getInstallationIdentifiers();
        // Installation identifiers are the same set as those of the listed add-ons.
        assertEquals(collect(installed, InstalledAddon::getInstallationIdentifier), identifiers);
        // Every installation identifier starts with the path of the Toolboxes folder.
        assertTrue(identifiers.stream().allMatch(id -> id.startsWith(addOns.resolve("Toolboxes").toString())));
    }

    @Test
    void openFolderMakesTheCodeFolderCurrent() throws Exception {
        CustomToolboxManager manager = new CustomToolboxManager();
        manager.install(TestToolboxes.makePackage(temp, TestToolboxes.properties(), null), InstallType.SILENT);
        TestToolboxes.settle();
        // The current directory is saved here and restored after the check, so later tests start
        // from where they expect.
        File before = MatlabPath.getCurrentDirectory();
        manager.openFolder(TestToolboxes.GUID);
        assertEquals(addOns.resolve("Toolboxes/Test Toolbox/code").toFile(), MatlabPath.getCurrentDirectory());
        MatlabPath.setCurrentDirectory(before);
        // An unknown GUID makes openFolder throw ToolboxPathNotFoundException.
        assertThrows(ToolboxPathNotFoundException.class, () -> manager.openFolder("no-such-guid"));
    }
}
