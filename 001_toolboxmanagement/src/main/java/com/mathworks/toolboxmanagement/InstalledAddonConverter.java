/*
 * Builds an InstalledAddon record for a toolbox already installed on disk by reading the packaged
 * toolbox file's properties and configuration and combining them with what the installation folder
 * holds. convert opens the package read-only for the whole call and gathers identity fields, a
 * scaled image, the MATLAB code files under the code folder, related app identifiers and several
 * custom metadata entries. It then adds a getting-started action and a documentation provider.
 * Those last two steps resolve paths against a registration root derived from the code folder, or
 * against the code folder itself when that derivation fails.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.addons_common.AdditionalAction;
import com.mathworks.addons_common.AddonCustomMetadata;
import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.addons_common.installation_folder.InstallationFolderView;
import com.mathworks.addons_common.installation_folder.InstallationFolderViewFactory;
import com.mathworks.addons_common.util.AddonManagerUtils;
import com.mathworks.addons_common.util.settings.InstallationFolderUtils;
import com.mathworks.mladdonpackaging.AddonAppInstall;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.mladdonpackaging.AddonProperties;
import com.mathworks.mladdonpackaging.CloseableAddonPackageReadOnly;
import com.mathworks.mvm.context.MvmContext;
import com.mathworks.mvm.exec.MvmExecutionException;
import com.mathworks.services.settings.SettingException;
import com.mathworks.toolboxmanagement.util.ManagerUtils;
import com.mathworks.util.Log;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.jetbrains.annotations.NotNull;

public final class InstalledAddonConverter {
    /**
     * Bundled thumbnail passed as the fallback when the package screenshot cannot be turned into
     * an image.
     */
    private static final String DEFAULT_IMAGE_PATH = "/com/mathworks/toolboxmanagement/resources/images-toolbox/thumb_addons_toolbox_white_80x60.png";
    private static final String RESOURCE_FILE = "com.mathworks.toolboxmanagement.resources.RES_ToolboxManagement";

    private static final ResourceBundle RESOURCE_BUNDLE =
            ResourceBundle.getBundle(RESOURCE_FILE);

    /**
     * File name looked for by the breadth-first search when a package declares no documentation.
     */
    private static final String INFO_FILENAME = "info.xml";
    /**
     * Year compared against the four digits of a release string such as "R2017a" to decide whether
     * that search is skipped.
     */
    private static final int RELEASE_OF_DOC_AVAILABILITY = 2017;

    public static final String ADD_ON_TYPETOOLBOX = "Toolbox";
    /**
     * Attribute names under which entries are stored with builder.customMetadata; the two
     * conversion keys hold absolute paths of the files actually found.
     */
    private static final String MATLAB_PATH_ENTRIES = "matlabPathEntries";
    private static final String JAVA_CLASS_PATH_ENTRIES = "javaClassPathEntries";
    private static final String JAVA_CLASS_PATH_ENTRIES_CONVERTED = "javaClassPathEntriesConverted";
    private static final String CONVERSION_INFO_XML_LOCATION = "infoXMLFileForConversion";
    private static final String CONVERSION_GSG_LOCATION = "gettingStartedGuideFileForConversion";
    private static final String ADDON_DEPENDENCIES = "addonDependencyMetadata";

    private InstalledAddonConverter() {}

    /**
     * Everything read from the package happens inside the try-with-resources, so the package is
     * closed whether conversion returns or throws; IOException from opening it propagates to the
     * caller.
     */
    public static InstalledAddon convert(Path installedToolboxFolder,
                                         File toolboxFile) throws IOException {
        InstallationFolderView installationFolderView = InstallationFolderViewFactory.getViewForExistingFolder(installedToolboxFolder);
        try (CloseableAddonPackageReadOnly ap = new CloseableAddonPackageReadOnly(toolboxFile)) {
            String guid = ap.getProperties().getGuid();
            String versionString = ap.getProperties().getVersion();
            // The installed date is the metadata folder's last-modified time; File.lastModified
            // gives 0 for a missing folder, which yields the epoch.
            Date date = new Date(installationFolderView.getMetadataFolder().toFile().lastModified());
            String installIdentifier = ManagerUtils.generateInstallationIdentifier(installationFolderView.getMetadataFolder());
            String name = ap.getProperties().getName();
            String author = ap.getProperties().getAuthorName();
            String description = ap.getProperties().getDescription();
            String summary = ap.getProperties().getSummary();
            BufferedImage image = AddonManagerUtils.convertToImageWithFallback(ap.getScreenShot(), getDefaultImage());
            image = AddonManagerUtils.scaleImage(image);
            Path codeFolderPath = installationFolderView.getCodeFolder();
            String codeFolderStringPath = codeFolderPath.toString();
            ArrayList<String> fullFilePathsList = getMatlabCodeFilesPath(codeFolderStringPath);
            // Relative names are made by cutting the code-folder string off each absolute path, so
            // "/t/code/a/f.m" under "/t/code" becomes "/a/f.m" with its leading separator. This
            // assumes every collected path starts with that exact string.
            String[] filesPath = new String[fullFilePathsList.size()];
            String[] absFilesPath = fullFilePathsList.toArray(new String[fullFilePathsList.size()]);
            for (int i = 0; i < absFilesPath.length; i++) {
                filesPath[i] = absFilesPath[i].substring(codeFolderStringPath.length(), absFilesPath[i].length());
            }
            String type = RESOURCE_BUNDLE.getString("addon.displayTypeToolbox");
            // Identifiers and names come from separate passes over the same app install list and
            // are stored as parallel arrays.
            String[] appInfoGuids = getRelatedAddOnIdentifiersFor(ap);
            String[] appInfoNames = getRelatedAddOnNamesFor(ap);
            AddonCustomMetadata matlabPathMetaData = CustomMetadataConverter.convertMATLABPathEntriesForInstallation(installationFolderView, ap);
            AddonCustomMetadata classPathMetaData = CustomMetadataConverter.convertJavaClassPathEntriesForInstallation(installationFolderView, ap);
            AddonCustomMetadata convertedClassPathMetaData = CustomMetadataConverter.convertJavaClassPathEntriesForEnabling(installationFolderView, ap);
            InstalledAddon.Builder builder = new InstalledAddon.Builder(ADD_ON_TYPETOOLBOX, guid, name,
                    versionString, author, installIdentifier)
                    .displayType(type)
                    .installedDate(date)
                    .image(image)
                    .isMathWorksSupported(false)
                    .canUninstall(true)
                    .description(description)
                    .summary(summary)
                    .fileName(filesPath)
                    .absoluteFilePath(absFilesPath)
                    .installedFolder(installedToolboxFolder)
                    .hasDetailPage(true)
                    .relatedAddOnIdentifiers(appInfoGuids)
                    .relatedAddOnNames(appInfoNames)
                    .customMetadata(MATLAB_PATH_ENTRIES, matlabPathMetaData)
                    .customMetadata(JAVA_CLASS_PATH_ENTRIES, classPathMetaData)
                    .customMetadata(JAVA_CLASS_PATH_ENTRIES_CONVERTED, convertedClassPathMetaData)
                    .enableDisableSupported(true);

            // Dependency and toolset entries are optional and are added only when the converter
            // produces one.
            AddonCustomMetadata addOnDependencyMetadata = CustomMetadataConverter.convertAddonDependencies(ap);
            if (null != addOnDependencyMetadata) {
                builder.customMetadata(ADDON_DEPENDENCIES, addOnDependencyMetadata);
            }

            AddonCustomMetadata toolsetMetaData = CustomMetadataConverter.convertToolboxToolsetPathForInstallation(installedToolboxFolder);
            if (null != toolsetMetaData) {
                // The "toolboxToolSetFile" attribute is the one ToolboxAppGalleryServiceProvider
                // registers against.
                builder.customMetadata("toolboxToolSetFile", toolsetMetaData);
            }

            // Starts as the code folder so that a failed root replacement still leaves a usable
            // base for the steps below.
            String registrationRoot = codeFolderStringPath;
            try {
                registrationRoot =
                        InstallationFolderUtils.replaceInstallationRootWithRegistrationRoot(codeFolderPath)
                                               .toAbsolutePath()
                                               .toString();
            } catch (InterruptedException | SettingException | MvmExecutionException ex) {
                Log.logException(ex);
            }

            // Both helpers run after the root is settled, and before createInstalledAddon, because
            // they add to the same builder.
            addGettingStartedGuideAction(builder, ap, registrationRoot);
            addDocumentation(builder, ap, registrationRoot);
            return builder.createInstalledAddon();
        }
    }

    /**
     * Returns an action that opens the guide in the MATLAB editor. The path is fixed when the
     * action is created, but it is only evaluated when perform runs.
     */
    public static AdditionalAction createGettingStartedGuideAction(@NotNull final File gsGuide) {
        return new AdditionalAction() {
            @Override
            public String getName() {
                return RESOURCE_BUNDLE.getString("installed.action.view.getting.started");
            }

            @Override
            public void perform() {
                // Checked again at perform time because the file may have been removed after the
                // action was built; a missing file makes the action do nothing.
                if (gsGuide.exists()) {
                    // Single quotes are doubled to keep the path inside the MATLAB string literal
                    MvmContext.get().eval("edit('" + gsGuide.getAbsolutePath().replace("'", "''") + "')");
                }
            }
        };
    }

    /**
     * Adds nothing unless the configuration declares a guide and that file exists under the
     * registration root. When both hold, it adds the action together with a metadata entry holding
     * the guide's absolute path.
     */
    private static void addGettingStartedGuideAction(InstalledAddon.Builder builder,
                                                     AddonPackage ap,
                                                     String registrationRoot) {
        if (!ap.getConfiguration().hasGettingStartedDoc()) {
            return;
        }

        File gsGuide = new File(registrationRoot,
                ap.getConfiguration().getGettingStartedDocPath());
        if (gsGuide.exists()) {
            builder.additionalAction(createGettingStartedGuideAction(gsGuide));
            builder.customMetadata(CONVERSION_GSG_LOCATION, CustomMetadataConverter.convertStringToMetadata(gsGuide.getAbsolutePath()));
        }
    }

    /**
     * A declared info.xml path is resolved under the registration root. Without one, a folder
     * search is tried only for packages not known to be from 2017 or later. The provider is
     * constructed before the metadata entry is added, so if the constructor throws
     * IllegalArgumentException, neither is recorded.
     */
    private static void addDocumentation(InstalledAddon.Builder builder,
                                         AddonPackage ap,
                                         String registrationRoot) {
        File infoXml = null;
        if (ap.getConfiguration().hasDocumentation()) {
            String infoXmlPath = ap.getConfiguration().getInfoXMLPath();
            infoXml = new File(registrationRoot, infoXmlPath);
        } else if (!isKnown17aOrAfterward(ap.getProperties().getCreateByMATLABRelease())) {
            // Add-ons not known to be created in R2017a or later may still contain an
            // unregistered "info.xml"; search for it for backward compatibility.
            infoXml = searchForInfoXMLFile(registrationRoot);
        }
        if (null != infoXml && infoXml.exists()) {
            try {
                builder.documentationProvider(new ToolboxDocumentationProvider(infoXml));
                builder.customMetadata(CONVERSION_INFO_XML_LOCATION, CustomMetadataConverter.convertStringToMetadata(infoXml.getAbsolutePath()));
            } catch (IllegalArgumentException ex) {
                // DO NOTHING
            }
        }
    }

    /**
     * Needs the whole string to match, so "R2017a" and "R2018b" give true, while "R2016b",
     * "2017a", "R2017c" and null give false.
     */
    private static boolean isKnown17aOrAfterward(String mATLABRelease) {
        if (null == mATLABRelease || mATLABRelease.isEmpty()) {
            return false; //if null or empty, don't know the creation version
        }
        final String regExp = "R([0-9]{4})(?:a|b)";
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(mATLABRelease);
        if (matcher.matches() && Integer.parseInt(matcher.group(1)) >= RELEASE_OF_DOC_AVAILABILITY) {
            return true;
        } else {
            return false; //not yet 17a or afterward.
        }
    }

    /**
     * Returns the first regular file named info.xml found, searching level by level, so a
     * shallower match wins over a deeper one. Among entries at the same depth the winner depends
     * on listFiles order, which is not guaranteed. Returns null when none exists.
     */
    private static File searchForInfoXMLFile(String registrationRoot) {
        // A breadth-first search of the directory, looking for a file called INFO_FILENAME
        Queue<File> fileQ = new LinkedList<File>();
        fileQ.add(new File(registrationRoot));
        while (!fileQ.isEmpty()) {
            File curFile = fileQ.remove();
            if (curFile.isFile() && curFile.getName().equals(INFO_FILENAME)) {
                return curFile;
            } else if (curFile.isDirectory()) {
                // null when the folder cannot be listed; such a folder is passed over
                File[] children = curFile.listFiles();
                if (children != null) {
                    fileQ.addAll(Arrays.asList(children));
                }
            }
        }
        return null;
    }

    private static Collection<AddonAppInstall> getRelatedAddOnsFor(AddonPackage ap) {
        return ap.getAppInstallList().getAppInstalls();
    }

    /**
     * The array is sized from the collection and filled in iteration order.
     */
    private static String[] getRelatedAddOnIdentifiersFor(AddonPackage ap) {
        int index = 0;
        final Collection<AddonAppInstall> installs = getRelatedAddOnsFor(ap);
        String[] appInfoGuids = new String[installs.size()];
        for (AddonAppInstall install : installs) {
            appInfoGuids[index] = install.getGuid();
            index++;
        }
        return appInfoGuids;
    }

    private static String[] getRelatedAddOnNamesFor(AddonPackage ap) {
        int index = 0;
        final Collection<AddonAppInstall> installs = getRelatedAddOnsFor(ap);
        String[] appInfoNames = new String[installs.size()];
        for (AddonAppInstall install : installs) {
            appInfoNames[index] = install.getName();
            index++;
        }
        return appInfoNames;
    }

    /**
     * A failed walk is logged rather than thrown, and the method returns whatever the visitor
     * gathered before the failure.
     */
    private static ArrayList<String> getMatlabCodeFilesPath(String codeFolderPath) {
        ToolboxVisitor visitor = new ToolboxVisitor();
        Path path = new File(codeFolderPath).toPath();
        try {
            Files.walkFileTree(path, visitor);
        } catch (IOException e) {
            Log.logException(e);
        }
        return visitor.getMatlabCodeFilesPath();
    }

    @NotNull
    private static BufferedImage getDefaultImage() {
        try (InputStream stream = InstalledAddonConverter.class.getResourceAsStream(DEFAULT_IMAGE_PATH)){
            return ImageIO.read(stream);
        } catch (IOException e) {
            Log.logException(e);
            return AddonManagerUtils.BLANK_IMAGE;
        }
    }
}
