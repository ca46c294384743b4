// Stand-in for the host's toolbox package reader. A package (.mltbx) here is a zip archive holding
// toolbox.properties (the metadata), optionally screenshot.png and license.txt, and under fsroot/
// the toolbox's own files. The constructor reads all the metadata, so the getters do no I/O.
package com.mathworks.mladdonpackaging;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.swing.ImageIcon;

public class AddonPackage {

    private static final String PROPERTIES_ENTRY = "toolbox.properties";
    private static final String SCREENSHOT_ENTRY = "screenshot.png";
    private static final String LICENSE_ENTRY = "license.txt";
    private static final String FILES_PREFIX = "fsroot/";

    private final File fFile;
    private final AddonProperties fProperties;
    private final AddonConfiguration fConfiguration;
    private final AddonSystemRequirements fSystemRequirements;
    private final AddonAppInstallList fAppInstallList;
    private final byte[] fScreenShot;
    private final String fLicenseText;

    /**
     * Reads the package's metadata.
     *
     * @throws AddonPackageIOException if the file is missing, is not a zip archive, lacks
     *         toolbox.properties, or holds a malformed {@code lastUpdated} or {@code apps} value
     */
    public AddonPackage(File file) {
        fFile = file;
        if (!file.isFile()) {
            throw new AddonPackageIOException("No toolbox package at " + file);
        }
        Properties props = new Properties();
        try (ZipFile zip = new ZipFile(file)) {
            ZipEntry propsEntry = zip.getEntry(PROPERTIES_ENTRY);
            if (propsEntry == null) {
                throw new AddonPackageIOException(file + " holds no " + PROPERTIES_ENTRY);
            }
            try (Reader reader = new InputStreamReader(zip.getInputStream(propsEntry), StandardCharsets.UTF_8)) {
                props.load(reader);
            }
            fScreenShot = readEntry(zip, SCREENSHOT_ENTRY);
            byte[] license = readEntry(zip, LICENSE_ENTRY);
            fLicenseText = license == null ? null : new String(license, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AddonPackageIOException("Cannot read toolbox package " + file + ": " + e.getMessage(), e);
        }

        fProperties = new AddonProperties(
                text(props, "guid"), text(props, "name"), text(props, "version"), text(props, "author"),
                text(props, "description"), text(props, "summary"), text(props, "createdByRelease"),
                lastUpdated(props));
        fConfiguration = new AddonConfiguration(
                list(props, "matlabPaths"), list(props, "javaClassPaths"),
                optional(props, "gettingStartedDoc"), optional(props, "infoXml"));
        fSystemRequirements = systemRequirements(props);
        fAppInstallList = new AddonAppInstallList(apps(props));
    }

    public AddonProperties getProperties() {
        return fProperties;
    }

    public AddonConfiguration getConfiguration() {
        return fConfiguration;
    }

    public AddonSystemRequirements getSystemRequirements() {
        return fSystemRequirements;
    }

    public AddonAppInstallList getAppInstallList() {
        return fAppInstallList;
    }

    /** The package's screenshot, or an icon with no image when it has none. */
    public ImageIcon getScreenShot() {
        return fScreenShot == null ? new ImageIcon() : new ImageIcon(fScreenShot);
    }

    public boolean hasLicense() {
        return fLicenseText != null;
    }

    /** The license agreement; its text is empty when the package has none. */
    public AddonLicense getLicense() {
        return new AddonLicense(fLicenseText == null ? "" : fLicenseText);
    }

    /**
     * Writes every file under the archive's fsroot/ to {@code destinationFolder}, creating the
     * folders it needs and replacing files already there.
     *
     * @throws AddonPackageIOException if the archive cannot be read or a file cannot be written
     */
    public void extractAllFiles(String destinationFolder) {
        Path destination = Paths.get(destinationFolder);
        try (ZipFile zip = new ZipFile(fFile)) {
            Files.createDirectories(destination);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (!name.startsWith(FILES_PREFIX) || name.length() == FILES_PREFIX.length()) {
                    continue;
                }
                Path target = destination.resolve(name.substring(FILES_PREFIX.length()));
                if (entry.isDirectory()) {
                    Files.createDirectories(target);
                } else {
                    Files.createDirectories(target.getParent());
                    try (InputStream in = zip.getInputStream(entry)) {
                        Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        } catch (IOException e) {
            throw new AddonPackageIOException("Cannot extract " + fFile + " to " + destinationFolder
                    + ": " + e.getMessage(), e);
        }
    }

    private static byte[] readEntry(ZipFile zip, String name) throws IOException {
        ZipEntry entry = zip.getEntry(name);
        if (entry == null) {
            return null;
        }
        try (InputStream in = zip.getInputStream(entry)) {
            return in.readAllBytes();
        }
    }

    /** The trimmed value, or "" when the key is absent. */
    private static String text(Properties props, String key) {
        return props.getProperty(key, "").trim();
    }

    /** The trimmed value, or null when the key is absent or blank. */
    private static String optional(Properties props, String key) {
        String value = text(props, key);
        return value.isEmpty() ? null : value;
    }

    /** The non-blank pieces of a value split at {@code separator}; empty when the key is absent. */
    private static List<String> split(Properties props, String key, String separator) {
        List<String> result = new ArrayList<>();
        for (String piece : text(props, key).split(separator)) {
            if (!piece.trim().isEmpty()) {
                result.add(piece.trim());
            }
        }
        return result;
    }

    private static List<String> list(Properties props, String key) {
        return split(props, key, ";");
    }

    /** The {@code yyyy-MM-dd} date; the package file's last change when the key is absent. */
    private Date lastUpdated(Properties props) {
        String value = optional(props, "lastUpdated");
        if (value == null) {
            return new Date(fFile.lastModified());
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        format.setLenient(false);
        try {
            return format.parse(value);
        } catch (ParseException e) {
            throw new AddonPackageIOException("Bad lastUpdated '" + value + "' in " + fFile, e);
        }
    }

    /** Each app is {@code guid|name|relativePath}. */
    private List<AddonAppInstall> apps(Properties props) {
        List<AddonAppInstall> apps = new ArrayList<>();
        for (String app : list(props, "apps")) {
            String[] parts = app.split("\\|", -1);
            if (parts.length != 3) {
                throw new AddonPackageIOException("Bad app entry '" + app + "' in " + fFile);
            }
            apps.add(new AddonAppInstall(parts[0].trim(), parts[1].trim(), parts[2].trim()));
        }
        return apps;
    }

    /** Platforms are a comma list of windows, linux, mac, online; all of them when absent. */
    private static AddonSystemRequirements systemRequirements(Properties props) {
        List<String> platforms = split(props, "platforms", ",");
        if (platforms.isEmpty()) {
            platforms = Arrays.asList("windows", "linux", "mac", "online");
        }
        List<String> lower = new ArrayList<>();
        for (String platform : platforms) {
            lower.add(platform.toLowerCase(Locale.ROOT));
        }
        return new AddonSystemRequirements(lower.contains("windows"), lower.contains("linux"),
                lower.contains("mac"), lower.contains("online"),
                optional(props, "startRelease"), optional(props, "endRelease"));
    }
}
