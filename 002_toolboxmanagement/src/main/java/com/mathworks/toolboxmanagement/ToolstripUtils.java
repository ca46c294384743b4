/*
 * Supplies toolstrip identifiers used to locate the Add-Ons button. The path runs from the home
 * tab to a group and then to a button, and which group and button are used depends on the add-ons
 * enabled setting.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.addons.util.settings.EnabledSetting;
import com.mathworks.services.settings.SettingNotFoundException;
import com.mathworks.services.settings.SettingTypeException;

final class ToolstripUtils {

  private static final String HOME = "home";

  private static final String ENVIRONMENT = "environment";
  private static final String RESOURCES = "resources";
  private static final String ADDONS = "home_toolset:add_ons";
  private static final String OLD_ADDONS = "home_toolset:old_add_ons";

  static String getHomeTabName() {
    return HOME;
  }

  /**
   * When enabled, returns home, environment, home_toolset:add_ons; otherwise home, resources,
   * home_toolset:old_add_ons. A missing or mistyped setting propagates as an exception.
   */
  static String[] getAddonsButtonPath() throws SettingNotFoundException, SettingTypeException {
    if (EnabledSetting.getAddonsEnabledSettingValue()) {
      return new String[] {HOME, ENVIRONMENT, ADDONS};
    } else {
      return new String[] {HOME, RESOURCES, OLD_ADDONS};
    }
  }
}
