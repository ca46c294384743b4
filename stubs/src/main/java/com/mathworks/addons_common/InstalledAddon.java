/*
 * Stand-in for the host's description of an installed add-on, as the add-ons manager lists it.
 * It is built with the nested Builder. It extends the older family's InstalledAddon, so an array
 * of these is also an array of the older type.
 */
package com.mathworks.addons_common;

import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class InstalledAddon extends com.mathworks.addons.InstalledAddon {

    private final String fType;
    private final String fIdentifier;
    private final String fName;
    private final String fVersion;
    private final String fInstallationIdentifier;
    private final BufferedImage fImage;
    private final String[] fFileNames;
    private final Map<String, AddonCustomMetadata<?>> fCustomMetadata;
    private final AdditionalAction fAdditionalAction;
    private final DocumentationProvider fDocumentationProvider;

    private InstalledAddon(Builder builder) {
        fType = builder.fType;
        fIdentifier = builder.fIdentifier;
        fName = builder.fName;
        fVersion = builder.fVersion;
        fInstallationIdentifier = builder.fInstallationIdentifier;
        fImage = builder.fImage;
        fFileNames = builder.fFileNames;
        fCustomMetadata = Collections.unmodifiableMap(new LinkedHashMap<>(builder.fCustomMetadata));
        fAdditionalAction = builder.fAdditionalAction;
        fDocumentationProvider = builder.fDocumentationProvider;
    }

    public String getType() {
        return fType;
    }

    public String getIdentifier() {
        return fIdentifier;
    }

    public String getName() {
        return fName;
    }

    public String getVersion() {
        return fVersion;
    }

    public String getInstallationIdentifier() {
        return fInstallationIdentifier;
    }

    /** The picture the add-ons manager shows for it. */
    public BufferedImage getImage() {
        return fImage;
    }

    /** Its code files, relative to its code folder. */
    public String[] getFileName() {
        return fFileNames;
    }

    /** Add-ons are enabled by default; nothing here disables one. */
    public boolean isEnabled() {
        return true;
    }

    public boolean hasCustomMetadataWithAttributeName(String attributeName) {
        return fCustomMetadata.containsKey(attributeName);
    }

    /** The metadata kept under this name, or null when there is none. */
    @SuppressWarnings("unchecked")
    public <T> AddonCustomMetadata<T> getCustomMetadataWithAttributeName(String attributeName) {
        return (AddonCustomMetadata<T>) fCustomMetadata.get(attributeName);
    }

    /** The extra action, or null when none was given. */
    public AdditionalAction getAdditionalAction() {
        return fAdditionalAction;
    }

    /** The documentation provider, or null when none was given. */
    public DocumentationProvider getDocumentationProvider() {
        return fDocumentationProvider;
    }

    @Override
    public String toString() {
        return fType + " " + fName + " " + fVersion + " (" + fIdentifier + ")";
    }

    /** Collects the attributes of an installed add-on. */
    public static class Builder {
        private final String fType;
        private final String fIdentifier;
        private final String fName;
        private final String fVersion;
        private final String fAuthor;
        private final String fInstallationIdentifier;
        private final Map<String, AddonCustomMetadata<?>> fCustomMetadata = new LinkedHashMap<>();
        private String fDisplayType;
        private Date fInstalledDate;
        private BufferedImage fImage;
        private boolean fSupportedByVendor;
        private boolean fCanUninstall;
        private String fDescription;
        private String fSummary;
        private String[] fFileNames;
        private String[] fAbsoluteFilePaths;
        private boolean fCanOpenFolder;
        private boolean fHasDetailPage;
        private String[] fRelatedAddOnIdentifiers;
        private String[] fRelatedAddOnNames;
        private boolean fEnableDisableSupported;
        private AdditionalAction fAdditionalAction;
        private DocumentationProvider fDocumentationProvider;

        public Builder(String type, String identifier, String name, String version, String author,
                       String installationIdentifier) {
            fType = type;
            fIdentifier = identifier;
            fName = name;
            fVersion = version;
            fAuthor = author;
            fInstallationIdentifier = installationIdentifier;
        }

        public Builder displayType(String displayType) {
            fDisplayType = displayType;
            return this;
        }

        public Builder installedDate(Date installedDate) {
            fInstalledDate = installedDate;
            return this;
        }

        public Builder image(BufferedImage image) {
            fImage = image;
            return this;
        }

        public Builder isMathWorksSupported(boolean supported) {
            fSupportedByVendor = supported;
            return this;
        }

        public Builder canUninstall(boolean canUninstall) {
            fCanUninstall = canUninstall;
            return this;
        }

        public Builder description(String description) {
            fDescription = description;
            return this;
        }

        public Builder summary(String summary) {
            fSummary = summary;
            return this;
        }

        public Builder fileName(String[] fileNames) {
            fFileNames = fileNames;
            return this;
        }

        public Builder absoluteFilePath(String[] absoluteFilePaths) {
            fAbsoluteFilePaths = absoluteFilePaths;
            return this;
        }

        public Builder canOpenFolder(boolean canOpenFolder) {
            fCanOpenFolder = canOpenFolder;
            return this;
        }

        public Builder hasDetailPage(boolean hasDetailPage) {
            fHasDetailPage = hasDetailPage;
            return this;
        }

        public Builder relatedAddOnIdentifiers(String[] identifiers) {
            fRelatedAddOnIdentifiers = identifiers;
            return this;
        }

        public Builder relatedAddOnNames(String[] names) {
            fRelatedAddOnNames = names;
            return this;
        }

        /** Keeps the metadata under its attribute name; a later one with the same name replaces it. */
        public Builder customMetadata(String attributeName, AddonCustomMetadata<?> metadata) {
            fCustomMetadata.put(attributeName, metadata);
            return this;
        }

        public Builder enableDisableSupported(boolean supported) {
            fEnableDisableSupported = supported;
            return this;
        }

        public Builder additionalAction(AdditionalAction action) {
            fAdditionalAction = action;
            return this;
        }

        public Builder documentationProvider(DocumentationProvider provider) {
            fDocumentationProvider = provider;
            return this;
        }

        public InstalledAddon createInstalledAddon() {
            return new InstalledAddon(this);
        }
    }
}
