/*
 * Maps installer dialog types to resource-bundle keys and turns those keys into display strings.
 * Placeholders are filled through MessageFormat. INSTALLER is the only constant, and all constants
 * share one bundle.
 */
package com.mathworks.toolboxmanagement;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public enum ToolboxManagementDialogTypes {

  /**
   * Arguments follow the constructor's order: title, install, cancel, author, last-updated, then
   * license-dialog-title keys. The fields are declared in a different order, so match each
   * argument to its parameter name.
   */
  INSTALLER("installer.title", "installer.installButtonText", "installer.cancelButtonText", "installer.authorPanel.text", "installer.datePanel.lastUpdatedOn", "installer.licenseAgreementDialogTitle");


  private String installTextKey;
  private String cancelTextKey;
  private String titleTextKey;
  private String authorPanelTextKey;
  private String lastUpdateDateTextKey;
  private String licenseAgreementDialogTitleTextKey;


  private static final String RESOURCE_FILE = "com.mathworks.toolboxmanagement.resources.RES_ToolboxManagement";
  /**
   * A key missing from this bundle surfaces as MissingResourceException only when the getter that
   * uses it is called.
   */
  private static final ResourceBundle RESOURCE_BUNDLE =
      ResourceBundle.getBundle(RESOURCE_FILE);

  ToolboxManagementDialogTypes(String titleTextKey,
                               String installTextKey,
                               String cancelTextKey,
                               String authorPanelTextKey,
                               String lastUpdateDateTextKey,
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

  /**
   * The toolbox name fills argument 0 of the localized title pattern. For example, {0} in the
   * pattern becomes the name.
   */
  public String getTitle(String toolboxName) {
    final String title = RESOURCE_BUNDLE.getString(titleTextKey);
    return MessageFormat.format(title, toolboxName);
  }

  public String getAuthorPanelText(String authorName) {
    return MessageFormat.format(RESOURCE_BUNDLE.getString(authorPanelTextKey), authorName);
  }

  /**
   * The date arrives as an already formatted string, and this method does no date formatting of
   * its own.
   */
  public String getLastUpdatedPanelText(String date) {
    return MessageFormat.format(RESOURCE_BUNDLE.getString(lastUpdateDateTextKey), date);
  }

  public String getLicenseAgreementDialogTitle(String toolboxName) {
    String licenseAgreementDialogTitle = RESOURCE_BUNDLE.getString(licenseAgreementDialogTitleTextKey);
    return MessageFormat.format(licenseAgreementDialogTitle, toolboxName);
  }

}
