/*
 * Maps each detail-panel component to the fixed string it uses as its Swing component name.
 * toString returns that string, so code that names or finds a component should call toString
 * rather than name().
 */
package com.mathworks.toolboxmanagement.desktop;

/**
 * Enumerates Swing component names used inside detail panel
 */
public enum DetailPanelSwingComponentName {
  DETAIL_PANEL_NAME_LABEL("DetailPanelNameLabel"),
  DETAIL_PANEL_AUTHOR_LABEL("DetailPanelAuthorLabel"),
  DETAIL_PANEL_NAME_AUTHOR_VERSION_PANEL("DetailPanelNameAuthorVersionPanel"),
  DETAIL_PANEL_VERSION_LABEL("DetailPanelVersionLabel"),
  DETAIL_PANEL_SUMMARY_LABEL("DetailPanelSummaryLabel"),
  // Specific component
  DETAIL_PANEL_COMPONENT("DetailPanelComponent");

  /**
   * Set once per constant and returned unchanged by toString.
   */
  private final String name;

  DetailPanelSwingComponentName(final String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return this.name;
  }
}
