/*
 * Checks ImportImpl with the user.home property pointed at the temp folder. Legacy toolbox
 * packages under home/Toolboxes are listed and can be imported into the installation folder, while
 * other files there are neither listed nor importable. setUp swaps user.home and tearDown puts the
 * old value back.
 */
package com.mathworks.toolboxmanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.addons_import_api.InstallCompletionStatus;
import com.mathworks.toolboxmanagement.import_impl.ImportImpl;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportImplTest {

    @TempDir
    Path temp;

    private String userHome;

    @BeforeEach
    void setUp() {
        TestToolboxes.useInstallationFolder(temp.resolve("AddOns"));
        userHome = System.getProperty("user.home");
        // Redirected so the legacy search sees only the folders this test creates.
        System.setProperty("user.home", temp.resolve("home").toString());
    }

    @AfterEach
    void tearDown() {
        System.setProperty("user.home", userHome);
    }

    @Test
    void legacyToolboxesAreFoundAndImportedButOtherFilesAreRefused() throws Exception {
        ImportImpl importer = new ImportImpl();
        // Before any Toolboxes folder exists, the set of legacy files is empty.
        assertEquals(Set.of(), importer.getLegacyAddOnsFiles());

        Path legacy = Files.createDirectories(temp.resolve("home/Toolboxes/old"));
        Path mltbx = TestToolboxes.makePackage(legacy, TestToolboxes.properties(), null);
        Path text = Files.writeString(legacy.resolve("notes.txt"), "not a toolbox");
        // Only the .mltbx file is listed, even though it sits in a subfolder of Toolboxes;
        // notes.txt beside it is not.
        assertEquals(Set.of(mltbx), importer.getLegacyAddOnsFiles());

        // importAddOn returns a future, and get waits for its completion status.
        assertEquals(InstallCompletionStatus.SUCCESS, importer.importAddOn(mltbx).get());
        InstalledAddon[] installed = new CustomToolboxManager().getInstalled();
        // The import installs the package into the installation folder, where a new manager finds
        // exactly this one toolbox.
        assertEquals(1, installed.length);
        assertEquals(TestToolboxes.GUID, installed[0].getIdentifier());
        assertFalse(importer.isFileSupported(text));
        // A file that is not a package is refused with an exception rather than with a failed
        // status.
        assertThrows(UnsupportedOperationException.class, () -> importer.importAddOn(text));
    }
}
