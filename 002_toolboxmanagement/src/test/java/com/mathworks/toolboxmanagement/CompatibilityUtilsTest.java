/*
 * Checks CompatibilityUtils against real packages built with chosen system requirements. setUp
 * fixes the host.release property at R2019b, and each release range is judged against it. The
 * platform list is judged against the running operating system, or against the online flag once
 * addons.online is true. requirements builds a package in the temp folder and reads its
 * requirements back. ask runs the interactive check on another thread so that the test thread can
 * answer the dialog.
 */
package com.mathworks.toolboxmanagement;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.mladdonpackaging.AddonSystemRequirements;
import com.mathworks.toolboxmanagement.util.CompatibilityUtils;

import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** util.CompatibilityUtils (release range from the setting host.release, platform flags). */
class CompatibilityUtilsTest {

    @TempDir
    Path temp;

    @BeforeEach
    void setUp() {
        // Every range below is read against R2019b, so R2019a to R2020a contains it, while a start
        // of R2020a or an end of R2019a leaves it out.
        System.setProperty("host.release", "R2019b");
    }

    @AfterEach
    void tearDown() throws Exception {
        // System properties are global to the JVM, so they are cleared to keep later tests from
        // seeing this release or the online mode.
        System.clearProperty("host.release");
        System.clearProperty("addons.online");
        TestToolboxes.closeDialogs();
    }

    @Test
    void incompatibleToolboxIsAcceptedOnlyWhenTheUserConfirms() throws Exception {
        AddonSystemRequirements tooOld = requirements("endRelease", "R2018b");

        assertTrue(ask(requirements("startRelease", "R2019a"), null));
        // An end release of R2018b lies before R2019b, so the check asks the user; OK accepts and
        // Cancel refuses.
        assertTrue(ask(tooOld, JOptionPane.OK_OPTION));
        assertFalse(ask(tooOld, JOptionPane.CANCEL_OPTION));
    }

    @Test
    void currentReleaseMustLieWithinTheRange() throws Exception {
        assertTrue(CompatibilityUtils.isCompatible(requirements("startRelease", "R2019a", "endRelease", "R2020a")));
        assertFalse(CompatibilityUtils.isCompatible(requirements("startRelease", "R2020a")));
        assertFalse(CompatibilityUtils.isCompatible(requirements("endRelease", "R2019a")));
    }

    @Test
    void desktopPlatformFlagsCountOnDesktopAndOnlyTheOnlineFlagOnline() throws Exception {
        String os = System.getProperty("os.name").toLowerCase(Locale.ROOT);
        // Maps os.name to the flag of the running desktop; anything not starting with windows or
        // mac is taken as linux.
        String own = os.startsWith("windows") ? "windows" : os.startsWith("mac") ? "mac" : "linux";

        assertTrue(CompatibilityUtils.isCompatible(requirements("platforms", own)));
        // Replacing the own flag with online leaves only the two other desktop flags plus online;
        // on linux this gives "windows,online,mac", so no flag matches the running desktop.
        assertFalse(CompatibilityUtils.isCompatible(
                requirements("platforms", "windows,linux,mac".replace(own, "online"))));
        // Once online, only the online flag counts and the desktop's own flag no longer makes a
        // package compatible.
        System.setProperty("addons.online", "true");
        assertTrue(CompatibilityUtils.isCompatible(requirements("platforms", "online")));
        assertFalse(CompatibilityUtils.isCompatible(requirements("platforms", own)));
    }

    private AddonSystemRequirements requirements(String... keysAndValues) throws Exception {
        Map<String, String> properties = TestToolboxes.properties();
        // Arguments come as key, value pairs, and put replaces whatever the base properties hold
        // for that key.
        for (int index = 0; index < keysAndValues.length; index += 2) {
            properties.put(keysAndValues[index], keysAndValues[index + 1]);
        }
        return new AddonPackage(TestToolboxes.makePackage(temp, properties, null).toFile()).getSystemRequirements();
    }

    /** Runs the check, answering its dialog with {@code answer} (null: no dialog may come). */
    private static boolean ask(AddonSystemRequirements requirements, Integer answer) throws Exception {
        // The check returns only once its dialog is answered, so it runs off the test thread while
        // this thread finds the dialog and answers it.
        CompletableFuture<Boolean> accepted =
                CompletableFuture.supplyAsync(() -> CompatibilityUtils.isCompatibleOrAcceptable(requirements));
        if (answer != null) {
            JOptionPane pane = TestToolboxes.optionPane("Toolbox Compatibility");
            // Setting the pane's value on the event thread closes the dialog with that answer, as
            // a click on the matching button would.
            SwingUtilities.invokeAndWait(() -> pane.setValue(answer));
        }
        // The ten-second limit makes a dialog that never closes fail the test with a timeout
        // instead of hanging it.
        return accepted.get(10, TimeUnit.SECONDS);
    }
}
