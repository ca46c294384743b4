/*
 * Lists the possible outcomes of a toolbox uninstall, each paired with a title key and a message
 * key in one resource bundle. getTitle returns the localized title, and getMessage formats the
 * localized message with the toolbox name. The bundle is loaded once when the enum class
 * initializes, and a missing key throws MissingResourceException on lookup.
 */
package com.mathworks.toolboxmanagement;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public enum UninstallCompletionStatus {
    SUCCESS("uninstall.success.title", "uninstall.success.message"),
    FAILURE("uninstall.errordialog.title", "uninstall.ioexception.error"),
    MANUAL_CLEANUP_NEEDED("uninstall.informationdialog.title", "uninstall.ioexception.info"),
    INCOMPLETE("uninstall.incomplete.title", "uninstall.incomplete.message"),
    ACCESS_DENIED("uninstall.accessDenied.title", "uninstall.accessDenied.message");

    private static final String RESOURCE_FILE = "com.mathworks.toolboxmanagement.resources.RES_ToolboxManagement";
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(RESOURCE_FILE);

    private final String messageKey;
    private final String titleKey;

    /**
     * Arguments come title first, then message, matching the order in each constant above.
     */
    UninstallCompletionStatus(String titleKey, String messageKey) {
        this.titleKey = titleKey;
        this.messageKey = messageKey;
    }

    public String getMessage(String installedToolboxName) {
        // MessageFormat replaces {0} with the name, so a pattern like "{0} removed" with "Foo"
        // gives "Foo removed".
        return MessageFormat.format(RESOURCE_BUNDLE.getString(messageKey), installedToolboxName);
    }

    public String getTitle() {
        return RESOURCE_BUNDLE.getString(titleKey);
    }
}
