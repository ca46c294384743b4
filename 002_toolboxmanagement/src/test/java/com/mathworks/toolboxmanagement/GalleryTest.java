/*
 * Tests how toolbox apps reach the app gallery and the message catalog. The service provider and
 * the registration point add and remove gallery actions read from a toolset XML file, and the
 * contributed-tools event registers the apps of installed toolboxes. An app's action runs its code
 * under a wait cursor, and its tooltip shows label, optional description and toolbox version. The
 * gallery is read from the shared user app toolset factory, and host calls are seen as lines on
 * standard output collected by captureOut.
 */
package com.mathworks.toolboxmanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mathworks.addons_common.AddonCustomMetadata;
import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.addons_common.notificationframework.InstalledAddOnsCache;
import com.mathworks.appmanagement.AppManagementApiBuilder;
import com.mathworks.mde.desk.ContributedToolsLoader;
import com.mathworks.toolstrip.accessories.ToolTipContentProvider;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;

import org.apache.commons.io.output.TeeOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Apps in the gallery, running an app and its tooltip, and the message catalog. */
class GalleryTest {

    @TempDir
    Path temp;

    @Test
    void serviceProviderPutsAToolsetsAppsIntoTheGalleryAndTakesThemOut() throws Exception {
        AddonCustomMetadata<String> toolset = installedToolboxWithToolset("providerApp", "Provider App", "");
        ToolboxAppGalleryServiceProvider provider = new ToolboxAppGalleryServiceProvider();

        // Registering adds an action keyed by the tool's code, and unregistering the same metadata
        // removes it.
        provider.register(toolset);
        assertTrue(gallery().containsKey("providerApp"));
        provider.unregister(toolset);
        assertFalse(gallery().containsKey("providerApp"));
    }

    @Test
    void serviceProviderRegistersNothingWhenTheToolboxHasNoPackageCopy() throws Exception {
        // The toolset sits under code but no package copy exists under metadata, so nothing may
        // reach the gallery.
        Path toolsetFile = write(temp.resolve("bare/code/DesktopToolset.xml"), toolset("orphanApp", "Orphan", ""));

        // The lambda is the toolset metadata: an array with the path of each toolset file.
        new ToolboxAppGalleryServiceProvider().register(() -> new String[] {toolsetFile.toString()});

        assertFalse(gallery().containsKey("orphanApp"));
    }

    @Test
    void registrationPointEnablesAndDisablesTheAppsOfAnInstalledAddOn() throws Exception {
        Path addon = temp.resolve("addon");
        Map<String, String> properties = TestToolboxes.properties();
        properties.put("name", "Registered Toolbox");
        properties.put("version", "2.5");
        TestToolboxes.makePackage(Files.createDirectories(addon.resolve("metadata")), properties, null);
        // The registration point reads the toolset from this resources file, and the name and
        // version from the package under metadata.
        write(addon.resolve("resources/mltbx_app_gallery_registration.xml"), toolset("pointApp", "Point App", ""));
        ToolboxAppGalleryRegistrationPoint point = new ToolboxAppGalleryRegistrationPoint();

        point.enable(addon);
        // The tooltip ends with the package's name and version, here Registered Toolbox 2.5.
        assertTrue(tooltip(gallery().get("pointApp")).getText().endsWith("Registered Toolbox 2.5"));
        point.disable(addon);
        assertFalse(gallery().containsKey("pointApp"));
    }

    @Test
    void contributedToolsEventRegistersTheAppsOfInstalledToolboxes() throws Exception {
        // The event fires once per run: this is the only test that fires it.
        TestToolboxes.useInstallationFolder(temp.resolve("AddOns"));
        Map<String, String> properties = TestToolboxes.properties();
        properties.put("guid", "6b1e0c2a-0000-4000-8000-000000000012");
        Path mltbx = TestToolboxes.makePackage(temp, properties, null,
                "DesktopToolset.xml", toolset("loaderApp", "Loader App", ""));
        CustomToolboxManager manager = new CustomToolboxManager();
        manager.install(mltbx, InstallType.SILENT);
        TestToolboxes.settle();
        InstalledAddon addon = manager.getInstalled()[0];
        // The toolbox is put into the installed add-ons cache so the event can find it; the
        // finally block takes it out again for other tests.
        InstalledAddOnsCache.getInstance().notifyInstalled(addon);
        try {
            ContributedToolsLoader.fireLoadingDone();
            TestToolboxes.settle();
            assertTrue(gallery().containsKey("loaderApp"));
        } finally {
            InstalledAddOnsCache.getInstance().notifyUninstalled(addon);
        }
    }

    @Test
    void galleryAppEvaluatesItsCodeUnderAWaitCursorThenClearsIt() throws Exception {
        new ToolboxAppGalleryServiceProvider().register(installedToolboxWithToolset("runApp", "Run App", ""));
        Action action = gallery().get("runApp");
        JFrame window = new JFrame();
        JButton button = new JButton();
        window.add(button);
        // A one-element array lets the lambda hand back the cursor type it sees.
        int[] cursorWhileRunning = new int[1];

        // The cursor is read on the event thread right after the action returns, before the queued
        // work that clears it has run.
        String out = captureOut(() -> SwingUtilities.invokeAndWait(() -> {
            action.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, "run"));
            cursorWhileRunning[0] = window.getCursor().getType();
        }));
        TestToolboxes.settle();

        assertTrue(out.contains("host evaluates: runApp"), out);
        assertEquals(Cursor.WAIT_CURSOR, cursorWhileRunning[0]);
        // Once queued work has settled, the window's cursor is back to the default.
        assertEquals(Cursor.DEFAULT_CURSOR, window.getCursor().getType());
        window.dispose();
    }

    @Test
    void tooltipShowsTheBoldLabelTheDescriptionWhenGivenAndTheToolboxVersion() throws Exception {
        AddonCustomMetadata<String> toolset = installedToolboxWithToolset("tipApp", "Tip App", "Plots data");
        new ToolboxAppGalleryServiceProvider().register(toolset);
        JTextPane described = tooltip(gallery().get("tipApp"));
        new ToolboxAppGalleryServiceProvider().register(
                installedToolboxWithToolset("plainTipApp", "Plain App", ""));

        // Label, description, and toolbox name with version, each on its own line.
        assertEquals("Tip App\nPlots data\nTest Toolbox 1.0", described.getText());
        // Offset 6 is the last letter of "Tip App", inside the bold label; offset 8 is the first
        // letter of "Plots data", just past the newline at 7, and is not bold.
        assertTrue(StyleConstants.isBold(described.getStyledDocument().getCharacterElement(6).getAttributes()));
        assertFalse(StyleConstants.isBold(described.getStyledDocument().getCharacterElement(8).getAttributes()));
        // With an empty description, the description line is left out entirely.
        assertEquals("Plain App\nTest Toolbox 1.0", tooltip(gallery().get("plainTipApp")).getText());
    }

    @Test
    void messageCatalogRegistrationAddsAndRemovesResourcesOfAddOnsThatHaveThem() throws Exception {
        // getParent gives the catalog folder that holds resources; the plain folder has no
        // resources subfolder.
        Path addon = Files.createDirectories(temp.resolve("catalog/resources")).getParent();
        Path plain = Files.createDirectories(temp.resolve("plain"));
        MessageCatalogRegistrationPoint point = new MessageCatalogRegistrationPoint();

        String out = captureOut(() -> {
            for (Path folder : new Path[] {addon, plain}) {
                point.enable(folder);
                point.disable(folder);
            }
        });

        // Host calls carry the add-on folder's absolute path, quoted inside parentheses.
        String folder = "('" + addon.toAbsolutePath() + "')";
        assertTrue(out.contains("internal.addons.addToMessageCatalog" + folder), out);
        assertTrue(out.contains("internal.addons.removeFromMessageCatalog" + folder), out);
        // No call at all is printed for the folder without resources.
        assertFalse(out.contains(plain.toString()), out);
    }

    /** An installed toolbox (metadata/ package copy, code/DesktopToolset.xml); returns its toolset metadata. */
    private AddonCustomMetadata<String> installedToolboxWithToolset(String code, String label, String description)
            throws Exception {
        // A fresh temp folder on each call, so several toolboxes can coexist within one test.
        Path root = Files.createTempDirectory(temp, "toolbox");
        TestToolboxes.makePackage(Files.createDirectories(root.resolve("metadata")), TestToolboxes.properties(), null);
        Path toolsetFile = write(root.resolve("code/DesktopToolset.xml"), toolset(code, label, description));
        return () -> new String[] {toolsetFile.toString()};
    }

    private static String toolset(String code, String label, String description) {
        // Values go into the XML unescaped, so labels and descriptions passed here must hold no
        // quotes or angle brackets.
        return "<toolset><tool code=\"" + code + "\" label=\"" + label + "\" description=\"" + description
                + "\"/></toolset>";
    }

    private static Path write(Path file, String text) throws Exception {
        Files.createDirectories(file.getParent());
        return Files.writeString(file, text);
    }

    private static Map<String, Action> gallery() {
        // The gallery's actions, keyed by the code of each app.
        return AppManagementApiBuilder.getUserAppToolSetFactory().getActions();
    }

    private static JTextPane tooltip(Action action) {
        // The tooltip content comes from the provider stored under the tool-tip-content-provider
        // key and is taken to be a JTextPane.
        return (JTextPane) ((ToolTipContentProvider) action.getValue("tool-tip-content-provider")).getToolTipContent();
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so steps can call invokeAndWait or
     * install methods directly.
     */
    interface Step {
        void run() throws Exception;
    }

    /** What {@code step} printed to the standard output (still passed on to it). */
    static String captureOut(Step step) throws Exception {
        PrintStream original = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The tee writes to both the original stream and the buffer, so output still shows;
        // autoflush pushes each println through at once.
        System.setOut(new PrintStream(new TeeOutputStream(original, buffer), true));
        try {
            step.run();
        } finally {
            // Restored in finally so a failing step does not leave standard output redirected for
            // later tests.
            System.setOut(original);
        }
        // The buffer is decoded with the platform's default charset.
        return buffer.toString();
    }
}
