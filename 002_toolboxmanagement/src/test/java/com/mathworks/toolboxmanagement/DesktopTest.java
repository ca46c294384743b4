/*
 * Exercises the desktop side of toolbox management. The detail panels and .mltbx file filters of
 * both the root and the desktop packages are tested, along with the install notification window
 * with its click, hover, fade and shutdown behaviour. It also covers the host-driven notification
 * of online installs, the error dialogs raised through ManagerUtils, and the metadata resolver.
 * Swing work goes through invokeAndWait on the event thread, and windows are found by name or by
 * the ListenerForInstallNotification attached to their content. setUp and tearDown close leftover
 * dialogs and restore the desktop frame's visibility, so no test sees another's windows.
 */
package com.mathworks.toolboxmanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.addons_common.util.MatlabDesktopUtils;
import com.mathworks.matlab.api.explorer.DetailPanel;
import com.mathworks.matlab.api.explorer.FileLocation;
import com.mathworks.matlab.api.explorer.FileSystemEntry;
import com.mathworks.matlab.api.explorer.Status;
import com.mathworks.mwswing.FileExtensionFilter;
import com.mathworks.mwswing.api.FileExtensionFilterContributor;
import com.mathworks.toolboxmanagement.desktop.Fader;
import com.mathworks.toolboxmanagement.desktop.InstallNotification;
import com.mathworks.toolboxmanagement.desktop.ListenerForInstallNotification;
import com.mathworks.toolboxmanagement.util.ManagerUtils;
import com.mathworks.toolboxmanagement.util.ToolboxAddonMetadataResolver;
import com.mathworks.util.event.GlobalEventManager;
import com.mathworks.widgets.desk.DTFrame;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Detail panels, file filters, the install notification, failure dialogs and the type resolver. */
class DesktopTest {

    /**
     * Window name used to pick the install notification out of all open windows.
     */
    private static final String NOTIFICATION = "ToolboxInstallNotificationDialog";

    @TempDir
    Path temp;

    /**
     * Visibility of the desktop frame before the test, put back in tearDown because several tests
     * show the frame.
     */
    private boolean desktopWasVisible;

    @BeforeEach
    void setUp() throws Exception {
        TestToolboxes.useInstallationFolder(temp.resolve("AddOns"));
        TestToolboxes.closeDialogs();
        desktopWasVisible = desktop().isVisible();
    }

    @AfterEach
    void tearDown() throws Exception {
        // Cleared because the online install test sets it for the whole JVM.
        System.clearProperty("addons.online");
        TestToolboxes.closeDialogs();
        SwingUtilities.invokeAndWait(() -> desktop().setVisible(desktopWasVisible));
    }

    @Test
    void detailPanelsShowThePackagesNameAuthorVersionAndSummaryAndNoEmptyAuthor() throws Exception {
        Map<String, String> properties = TestToolboxes.properties();
        // Both detail panels, root and desktop, must finish loading and show each value of the
        // package.
        for (DetailPanel panel : detailPanels(properties)) {
            assertEquals(Status.COMPLETED, panel.getLoadStatus());
            Component shown = panel.getComponent();
            assertTrue(text(shown, "DetailPanelNameLabel").contains("Test Toolbox"));
            assertTrue(text(shown, "DetailPanelAuthorLabel").contains("Test Author"));
            assertTrue(text(shown, "DetailPanelVersionLabel").contains("1.0"));
            assertTrue(text(shown, "DetailPanelSummaryLabel").contains("A toolbox for tests"));
        }
        // Without an author, the author label must be absent altogether rather than shown empty.
        properties.remove("author");
        for (DetailPanel panel : detailPanels(properties)) {
            assertNull(find(panel.getComponent(), "DetailPanelAuthorLabel"));
        }
    }

    @Test
    void fileFiltersOfferToolboxPackagesOnly() {
        for (FileExtensionFilterContributor contributor : List.of(new MltbxFileExtensionFilter(),
                new com.mathworks.toolboxmanagement.desktop.MltbxFileExtensionFilter())) {
            assertEquals(FileExtensionFilterContributor.FileFilterPriority.CORE_PRODUCT, contributor.getPriority());
            assertEquals(List.of("mltbx"), contributor.getProductFilterExtensions());
            // Each contributor offers exactly one dialog filter.
            assertEquals(1, contributor.getDialogFilters().size());
            FileExtensionFilter filter = contributor.getDialogFilters().get(0);
            assertTrue(filter.accept(new File("tools.mltbx")));
            assertFalse(filter.accept(new File("tools.zip")));
            // A folder passes the filter as well as an .mltbx file, while other files do not.
            assertTrue(filter.accept(temp.toFile()));
            assertFalse(filter.getDescription().isBlank());
        }
    }

    @Test
    void installFromTheExplorerShowsANotificationWhoseClickOpensTheManager() throws Exception {
        showDesktop();
        // Asks for focus on the event thread, then waits up to five seconds, 50 tries of 100 ms;
        // the loop ends quietly if focus never comes.
        SwingUtilities.invokeAndWait(() -> desktop().requestFocus());
        for (int tries = 0; tries < 50 && !desktop().isFocused(); tries++) {
            Thread.sleep(100);
        }
        Map<String, String> properties = TestToolboxes.properties();
        // A GUID of its own, so the printed line that opens the manager can be matched to this
        // toolbox.
        properties.put("guid", "6b1e0c2a-0000-4000-8000-000000000016");

        new CustomToolboxManager().install(TestToolboxes.makePackage(temp, properties, null), InstallType.ADDON_EXPLORER);
        TestToolboxes.settle();
        // An install of type ADDON_EXPLORER is expected to raise the notification window, found
        // here by its name.
        Window balloon = (Window) TestToolboxes.find(NOTIFICATION);
        String out = GalleryTest.captureOut(() -> mouse(balloon, MouseEvent.MOUSE_CLICKED));

        // The click must print the host call that opens the add-ons manager on this toolbox's GUID
        // and must hide the balloon.
        assertTrue(out.contains("host opens the add-ons manager on: " + properties.get("guid")), out);
        assertFalse(balloon.isVisible());
    }

    @Test
    void notificationFadesAwayUnlessTheMouseRestsOnItAndClosesAtShutdown() throws Exception {
        showDesktop();
        File mltbx = TestToolboxes.makePackage(temp, TestToolboxes.properties(), null).toFile();
        // Two notifications for the same package: this one is left alone, the next is hovered.
        Window left = showNotification(mltbx);
        Window hovered = showNotification(mltbx);

        // Entering the content with the mouse is what keeps the hovered notification from fading.
        mouse(hovered, MouseEvent.MOUSE_ENTERED);
        // The wait of five and a half seconds is the span in which the untouched notification is
        // expected to have faded and closed, while the hovered one stays.
        Thread.sleep(5500);
        TestToolboxes.settle();

        assertFalse(left.isDisplayable());
        // Reads the fader's timer through reflection to check that it stops once its window is
        // gone.
        assertFalse(fadeTimerRuns(left), "the fader stops once the notification is gone");
        assertTrue(hovered.isShowing());

        // The host's shutdown event must close even a notification the mouse still rests on.
        GlobalEventManager.fireEvent("shutdown");
        TestToolboxes.settle();
        assertFalse(hovered.isDisplayable(), "the host's shutdown closes the notification");
    }

    @Test
    void onlineInstallFromTheExplorerAsksTheHostForItsNotification() throws Exception {
        // In online mode the notification comes from the host, so it is seen as a printed line
        // rather than as a window.
        System.setProperty("addons.online", "true");
        Path mltbx = TestToolboxes.makePackage(temp, TestToolboxes.properties(), null);

        String out = GalleryTest.captureOut(() -> {
            new CustomToolboxManager().install(mltbx, InstallType.ADDON_EXPLORER);
            TestToolboxes.settle();
        });

        assertTrue(out.contains("host shows notification \"Toolbox installed\": Toolbox Test Toolbox ("
                + TestToolboxes.GUID + ")"), out);
    }

    @Test
    void failedInstallsAndUninstallsAndPartialUninstallsShowDialogs() throws Exception {
        new CustomToolboxManager();
        // Only the identifier of this add-on is passed to the install and uninstall failure calls;
        // the whole add-on goes to the partial uninstall call.
        InstalledAddon addon = new InstalledAddon.Builder("Toolbox", "6b1e0c2a-0000-4000-8000-000000000017",
                "Failing Toolbox", "1.0", "", "").createInstalledAddon();

        ManagerUtils.notifyInstallFailed(addon.getIdentifier(), "install broke");
        ManagerUtils.notifyUninstallFailed(addon.getIdentifier(), "uninstall broke", UninstallCompletionStatus.FAILURE);
        ManagerUtils.notifyUninstallPartiallySucceeded(addon, "files were left");

        // Each message appears in a pane found by its dialog title: installation error,
        // uninstallation error, and plain uninstallation for the partial case.
        assertEquals("install broke", TestToolboxes.optionPane("Toolbox Installation Error").getMessage());
        assertEquals("uninstall broke", TestToolboxes.optionPane("Toolbox Uninstallation Error").getMessage());
        assertEquals("files were left", TestToolboxes.optionPane("Toolbox Uninstallation").getMessage());
    }

    @Test
    void metadataResolverServesToolboxes() {
        ToolboxAddonMetadataResolver resolver = new ToolboxAddonMetadataResolver();

        assertEquals("Toolbox", resolver.getAddonTypeServiced());
        // Any path, here the temp folder itself, is reported with the display type Toolbox.
        assertEquals("Toolbox", resolver.deriveDisplayType(temp));
    }

    /** Both detail panels (root and desktop) of a package with these properties. */
    private List<DetailPanel> detailPanels(Map<String, String> properties) throws Exception {
        Path mltbx = TestToolboxes.makePackage(temp, properties, null);
        // FileSystemEntry is written as a lambda, so the entry's single abstract method returns
        // the location of the package file.
        FileSystemEntry entry = () -> new FileLocation(mltbx.toString());
        return List.of(new ToolBoxFileDetailPanel(entry),
                new com.mathworks.toolboxmanagement.desktop.ToolBoxFileDetailPanel(entry));
    }

    private static DTFrame desktop() {
        return MatlabDesktopUtils.getMatlabDesktopFrame();
    }

    private static void showDesktop() throws Exception {
        SwingUtilities.invokeAndWait(() -> desktop().setVisible(true));
        for (int tries = 0; tries < 50 && !desktop().isShowing(); tries++) {
            Thread.sleep(100);
        }
    }

    private static Window showNotification(File mltbx) throws Exception {
        // Windows open before the call are remembered so that the new notification is told apart
        // from ones left by earlier calls.
        List<Window> before = Arrays.asList(Window.getWindows());
        SwingUtilities.invokeAndWait(() -> new InstallNotification(mltbx).show());
        // Among new windows, the first showing one with the notification name is returned;
        // orElseThrow fails the test if none appeared.
        return Arrays.stream(Window.getWindows())
                .filter(window -> !before.contains(window) && NOTIFICATION.equals(window.getName()))
                .filter(Window::isShowing).findFirst().orElseThrow();
    }

    /** Sends a mouse event to the notification content inside {@code balloon}, on the event thread. */
    private static void mouse(Window balloon, int id) throws Exception {
        // With a null name, find returns the component carrying the notification's mouse listener,
        // which is the one that must receive the event.
        Component content = find(balloon, null);
        // The event has click count 1 at point (1, 1), no modifiers, and is not a popup trigger.
        SwingUtilities.invokeAndWait(() -> content.dispatchEvent(
                new MouseEvent(content, id, System.currentTimeMillis(), 0, 1, 1, 1, false)));
    }

    /** Whether the timer of the fader that closes the notification in {@code balloon} still runs. */
    private static boolean fadeTimerRuns(Window balloon) throws Exception {
        Object listener = Arrays.stream(find(balloon, null).getMouseListeners())
                .filter(ListenerForInstallNotification.class::isInstance).findFirst().orElseThrow();
        // balloonFader and timer are private fields reached by name, so renaming either breaks
        // this helper.
        Field fader = ListenerForInstallNotification.class.getDeclaredField("balloonFader");
        Field timer = Fader.class.getDeclaredField("timer");
        fader.setAccessible(true);
        timer.setAccessible(true);
        return ((Timer) timer.get(fader.get(listener))).isRunning();
    }

    /** The component named {@code name} (null: the one the notification listens to) under {@code component}. */
    private static Component find(Component component, String name) {
        // A null name matches by mouse listener type; any other name matches the component's own
        // name.
        return TestToolboxes.find(component, candidate -> name == null
                ? Arrays.stream(candidate.getMouseListeners()).anyMatch(ListenerForInstallNotification.class::isInstance)
                : name.equals(candidate.getName()));
    }

    private static String text(Component root, String name) throws Exception {
        Component shown = find(root, name);
        // A label gives its text directly; any other match is cast to a text component and its
        // whole document is read.
        if (shown instanceof JLabel) {
            return ((JLabel) shown).getText();
        }
        JTextComponent pane = (JTextComponent) shown;
        return pane.getDocument().getText(0, pane.getDocument().getLength());
    }
}
