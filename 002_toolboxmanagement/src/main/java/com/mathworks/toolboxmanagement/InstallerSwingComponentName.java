/*
 * Fixed names for the installer dialogs, buttons, labels and panels. Code sets them with setName,
 * and code that looks components up by name can find them.
 */
package com.mathworks.toolboxmanagement;

public enum InstallerSwingComponentName {
   DIALOG("ToolboxInstallerDialog"),
   INSTALL_BUTTON("Install button"),
   CANCEL_BUTTON("Cancel button"),
   TOOLBOX_INSTALL_NOTIFICATION_DIALOG("ToolboxInstallNotificationDialog"),
   TOOLBOX_NAME_LABEL("ToolboxNameLabel"),
   FILE_INFORMATION_PANEL("FileInformationPanel"),
   NORTHERN_PANEL("NorthernPanel"),
   SCREENSHOT_PANEL("ScreenshotPanel"),
   NAME_AUTHOR_LAST_UPDATED_PANEL("NameAuthorAndLastUpdatedPanel"),
   NAME_AUTHOR_PANEL("NameAndAuthorPanel"),
   AUTHOR_LABEL("AuthorLabel"),
   LAST_UPDATED_PANEL("LastUpdatedPanel"),
   VERSION_SUMMARY_PANEL("VersionAndSummaryPanel"),
   VERSION_LABEL("VersionLabel"),
   SUMMARY_LABEL("SummaryLabel"),
   SCALED_SCREENSHOT_LABEL("ScaledScreenshotLabel"),
   LAST_UPDATED_DATE_LABEL("LastUpdatedDateLabel"),
   TOOLBOX_UNINSTALL_INFORMATION_DIALOG("ToolboxmanagementInformationDialog"),
   TOOLBOX_UNINSTALL_ERROR_DIALOG("ToolboxmanagementErrorDialog"),
   INSTALLATION_ERROR_DIALOG("InstallationErrorDialog");

   private final String name;

   private InstallerSwingComponentName(String name) {
      this.name = name;
   }

   /**
    * Returns the stored string, which can contain spaces, rather than the constant name.
    */
   public String toString() {
      return this.name;
   }
}
