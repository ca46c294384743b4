/*
 * Covers what an installed toolbox offers once converted to an add-on. Its documentation callback
 * opens the first page of the help table of contents, and its additional action opens the
 * getting-started file. Its file list holds only code files, and its image falls back to a default
 * thumbnail. An info.xml that the package does not declare is looked up for a package made in
 * R2016b but not for one made in R2017a. Effects on the host are checked through the lines
 * captured from standard output.
 */
package com.mathworks.toolboxmanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.mladdonpackaging.AddonPackage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Documentation and getting-started guide, and the rules of InstalledAddonConverter. */
class ConverterRulesTest {

    /**
     * help_location names html, so helptoc.xml and the pages it points to are resolved under
     * doc/html.
     */
    private static final String INFO_XML = "<productinfo><help_location>html</help_location></productinfo>";
    /**
     * first.html is the first top-level entry and is the page expected to open; the nested child
     * and the second entry come after it.
     */
    private static final String HELPTOC = "<toc version=\"2.0\"><tocitem target=\"first.html\">Guide"
            + "<tocitem target=\"child.html\">Child</tocitem></tocitem>"
            + "<tocitem target=\"second.html\">More</tocitem></toc>";

    @TempDir
    Path temp;

    @Test
    void installedToolboxOpensTheFirstDocumentationPageAndItsGettingStartedGuide() throws Exception {
        // The expected paths below are built from the Toolboxes subfolder of this installation
        // folder.
        Path toolboxes = TestToolboxes.useInstallationFolder(temp.resolve("AddOns")).resolve("Toolboxes");
        Map<String, String> properties = TestToolboxes.properties();
        properties.put("gettingStartedDoc", "doc/GettingStarted.mlx");
        properties.put("infoXml", "doc/info.xml");
        // After the licence argument, makePackage takes pairs of file path and content that are
        // added to the package.
        Path mltbx = TestToolboxes.makePackage(temp, properties, null, "doc/GettingStarted.mlx", "guide",
                "doc/info.xml", INFO_XML, "doc/html/helptoc.xml", HELPTOC);
        CustomToolboxManager manager = new CustomToolboxManager();
        manager.install(mltbx, InstallType.SILENT);
        TestToolboxes.settle();
        // The installation folder is fresh, so this toolbox is the only one installed and sits at
        // index 0.
        InstalledAddon addon = manager.getInstalled()[0];

        String out = GalleryTest.captureOut(() -> {
            addon.getDocumentationProvider().callback();
            addon.getAdditionalAction().perform();
        });

        // The toolbox folder is named after the toolbox name, so its doc folder is at Test
        // Toolbox/code/doc.
        Path doc = toolboxes.resolve("Test Toolbox/code/doc");
        assertTrue(out.contains("host evaluates: web '" + doc.resolve("html/first.html") + "' -helpbrowser"), out);
        assertTrue(out.contains("host evaluates: edit('" + doc.resolve("GettingStarted.mlx") + "')"), out);
    }

    @Test
    void installedToolboxListsItsCodeFilesAndFallsBackToTheDefaultImage() throws Exception {
        TestToolboxes.useInstallationFolder(temp.resolve("AddOns"));
        Path mltbx = TestToolboxes.makePackage(temp, TestToolboxes.properties(), null,
                "doc/notes.txt", "not code", "doc/start.mlx", "guide");
        CustomToolboxManager manager = new CustomToolboxManager();
        manager.install(mltbx, InstallType.SILENT);
        TestToolboxes.settle();
        InstalledAddon addon = manager.getInstalled()[0];

        String separator = java.io.File.separator;
        // File names are relative to the code folder and start with the separator; notes.txt is
        // left out because txt is not a code extension.
        assertEquals(Set.of(separator + "lib" + separator + "tool.m", separator + "doc" + separator + "start.mlx"),
                Set.of(addon.getFileName()));
        // the default thumbnail is white, the blank image of the add-on framework transparent
        assertEquals(0xFFFFFFFF, addon.getImage().getRGB(40, 30));
    }

    @Test
    void undeclaredInfoXmlIsLookedForOnlyInPackagesNotKnownToBeFromR2017aOrLater() throws Exception {
        // A package made in R2016b gets a documentation provider from the undeclared doc/info.xml;
        // one made in R2017a gets none.
        assertNotNull(convertWithUndeclaredInfoXml("R2016b").getDocumentationProvider());
        assertNull(convertWithUndeclaredInfoXml("R2017a").getDocumentationProvider());
    }

    /** Converts an installed toolbox whose package holds doc/info.xml without naming it. */
    private InstalledAddon convertWithUndeclaredInfoXml(String createdByRelease) throws Exception {
        // Each release gets its own root folder so the two conversions share no files.
        Path root = temp.resolve(createdByRelease);
        Map<String, String> properties = TestToolboxes.properties();
        properties.put("createdByRelease", createdByRelease);
        // The package copy goes under metadata and its contents are extracted under code, the same
        // layout an installed toolbox has.
        Path copy = TestToolboxes.makePackage(Files.createDirectories(root.resolve("metadata")), properties, null,
                "doc/info.xml", INFO_XML, "doc/html/helptoc.xml", HELPTOC);
        new AddonPackage(copy.toFile()).extractAllFiles(root.resolve("code").toString());
        return InstalledAddonConverter.convert(copy.toFile());
    }
}
