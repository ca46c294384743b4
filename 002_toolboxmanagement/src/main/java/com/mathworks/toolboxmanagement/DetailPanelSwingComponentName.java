/*
 * Fixed names for the detail panel's Swing components. Code can set these names on the components
 * and later look them up by name.
 */
package com.mathworks.toolboxmanagement;

public enum DetailPanelSwingComponentName {
   DETAIL_PANEL_NAME_LABEL("DetailPanelNameLabel"),
   DETAIL_PANEL_AUTHOR_LABEL("DetailPanelAuthorLabel"),
   DETAIL_PANEL_NAME_AUTHOR_PANEL("DetailPanelNameAuthorPanel"),
   DETAIL_PANEL_NAME_AUTHOR_VERSION_PANEL("DetailPanelNameAuthorVersionPanel"),
   DETAIL_PANEL_VERSION_LABEL("DetailPanelVersionLabel"),
   DETAIL_PANEL_SUMMARY_LABEL("DetailPanelSummaryLabel"),
   DETAIL_PANEL_COMPONENT("DetailPanelComponent");

   private final String name;

   private DetailPanelSwingComponentName(String name) {
      this.name = name;
   }

   /**
    * Returns the display string rather than the constant name, so it can be passed straight to
    * setName.
    */
   public String toString() {
      return this.name;
   }
}
