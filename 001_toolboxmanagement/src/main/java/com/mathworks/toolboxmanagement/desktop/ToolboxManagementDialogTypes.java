/*
 * Maps each dialog type to six resource keys and looks them up on demand in one shared resource
 * bundle. The button getters return the bundle text directly. The title, author, last-updated and
 * license-dialog getters treat the text as a MessageFormat pattern and fill its first placeholder
 * with the given argument. Only one constant, for the installer, is defined.
 */
package com.mathworks.toolboxmanagement.desktop;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Enum to store the resource keys of the title, mainButton, cancelButton, authorPanelText,
 * latestUpdatedOnText and license agreement dialog title for the installer confirm dialog.
 */
public enum ToolboxManagementDialogTypes {
    INSTALLER(
            "installer.title",
            "installer.installButtonText",
            "installer.cancelButtonText",
            "installer.authorPanel.text",
            "installer.datePanel.lastUpdatedOn",
            "installer.licenseAgreementDialogTitle");

    private static final String RESOURCE_FILE = "com.mathworks.toolboxmanagement.resources.RES_ToolboxManagement";
    /**
     * Loaded once when the enum class initialises and shared by all constants, so a missing bundle
     * makes class initialisation fail.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(RESOURCE_FILE);

    private String installTextKey;
    private String cancelTextKey;
    private String titleTextKey;
    private String authorPanelTextKey;
    private String lastUpdateDateTextKey;
    private String licenseAgreementDialogTitleTextKey;

    /**
     * Arguments arrive as title, confirm, cancel, author, last-updated, license title. Each
     * constant must list its keys in this order, which differs from the order of the field
     * declarations.
     */
    private ToolboxManagementDialogTypes(String titleTextKey,
                                         String installTextKey, String cancelTextKey,
                                         String authorPanelTextKey, String lastUpdateDateTextKey,
                                         String licenseAgreementDialogTitleTextKey) {
        this.titleTextKey = titleTextKey;
        this.installTextKey = installTextKey;
        this.cancelTextKey = cancelTextKey;
        this.authorPanelTextKey = authorPanelTextKey;
        this.lastUpdateDateTextKey = lastUpdateDateTextKey;
        this.licenseAgreementDialogTitleTextKey = licenseAgreementDialogTitleTextKey;
    }

    public String getConfirmButtonText() {
        return RESOURCE_BUNDLE.getString(installTextKey);
    }

    public String getCancelButtonText() {
        return RESOURCE_BUNDLE.getString(cancelTextKey);
    }

    public String getTitle(String toolboxName) {

        // If the stored pattern were "Install {0}" and the name Foo, this would give "Install
        // Foo". A key absent from the bundle throws MissingResourceException.
        return MessageFormat.format(RESOURCE_BUNDLE.getString(titleTextKey), toolboxName);
    }

    public String getAuthorPanelText(String authorName) {
        return MessageFormat.format(RESOURCE_BUNDLE.getString(authorPanelTextKey), authorName);
    }

    public String getLastUpdatedPanelText(String latestUpdatedDate) {
        return MessageFormat.format(RESOURCE_BUNDLE.getString(lastUpdateDateTextKey), latestUpdatedDate);
    }
    public String getLicenseAgreementDialogTitle (String toolboxName) {
        return MessageFormat.format(RESOURCE_BUNDLE.getString(licenseAgreementDialogTitleTextKey),toolboxName);
    }

}
