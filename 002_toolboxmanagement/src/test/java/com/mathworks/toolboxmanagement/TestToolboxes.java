package com.mathworks.toolboxmanagement;

import com.mathworks.jmi.MatlabPath;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helpers: builds toolbox packages in the package format, points the installation folder
 * setting at a test folder, waits for queued work and clicks through windows.
 */
public final class TestToolboxes {

    public static final String GUID = "6b1e0c2a-0000-4000-8000-00000000beef";

    private TestToolboxes() {
    }

    /** The properties of a toolbox named "Test Toolbox" with code on its path; change as needed. */
    public static Map<String, String> properties() {
        Map<String, String> properties = new LinkedHashMap<>();
        properties.put("name", "Test Toolbox");
        properties.put("guid", GUID);
        properties.put("version", "1.0");
        properties.put("author", "Test Author");
        properties.put("summary", "A toolbox for tests");
        properties.put("description", "Used by the tests");
        properties.put("createdByRelease", "R2016b");
        properties.put("lastUpdated", "2024-05-01");
        properties.put("matlabPaths", "lib");
        return properties;
    }

    /** Writes a package holding the given properties, licence (may be null) and fsroot files. */
    public static Path makePackage(Path folder, Map<String, String> properties, String license, String... fsrootNamesAndTexts)
            throws IOException {
        Path mltbx = Files.createTempFile(folder, "toolbox", ".mltbx");
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(mltbx))) {
            StringBuilder text = new StringBuilder();
            properties.forEach((key, value) -> text.append(key).append('=').append(value).append('\n'));
            put(zip, "toolbox.properties", text.toString());
            if (license != null) {
                put(zip, "license.txt", license);
            }
            put(zip, "fsroot/lib/tool.m", "function tool()\nend\n");
            for (int index = 0; index < fsrootNamesAndTexts.length; index += 2) {
                put(zip, "fsroot/" + fsrootNamesAndTexts[index], fsrootNamesAndTexts[index + 1]);
            }
        }
        return mltbx;
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    /** Points the installation folder setting at {@code folder} and returns it. */
    public static Path useInstallationFolder(Path folder) {
        System.setProperty("addons.installationFolder", folder.toString());
        return folder;
    }

    /** The host's search path entries. */
    public static List<String> searchPath() {
        return MatlabPath.getPathEntries().stream()
                .map(entry -> entry.getCurrentlyResolvedPath().getPath()).collect(Collectors.toList());
    }

    /** Waits until the toolbox management executor and the event thread have run what was queued. */
    public static void settle() throws Exception {
        for (int round = 0; round < 3; round++) {
            ExecutorServiceFactory.getExecutorServiceForToolboxManagement().submit(() -> { }).get();
            SwingUtilities.invokeAndWait(() -> { });
        }
    }

    /** The first showing component named {@code name} in any window, waiting up to 10 s. */
    public static Component find(String name) throws Exception {
        for (int tries = 0; tries < 100; tries++) {
            Component[] found = new Component[1];
            SwingUtilities.invokeAndWait(() -> {
                for (Window window : Window.getWindows()) {
                    if (window.isShowing() && found[0] == null) {
                        found[0] = find(window, component -> name.equals(component.getName()));
                    }
                }
            });
            if (found[0] != null) {
                return found[0];
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no showing component named " + name);
    }

    /** The first component under {@code component}, itself included, that {@code match} accepts, or null. */
    public static Component find(Component component, Predicate<Component> match) {
        if (match.test(component)) {
            return component;
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                Component found = find(child, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The option pane of the showing dialog titled {@code title}, waiting up to 10 s. */
    public static JOptionPane optionPane(String title) throws Exception {
        for (int tries = 0; tries < 100; tries++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
                    return (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog titled " + title);
    }

    /** Clicks the showing button named {@code name} on the event thread. */
    public static void click(String name) throws Exception {
        AbstractButton button = (AbstractButton) find(name);
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /** Closes every window but the desktop frame. */
    public static void closeDialogs() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                if (!(window instanceof com.mathworks.widgets.desk.DTFrame)) {
                    window.dispose();
                }
            }
        });
    }
}
