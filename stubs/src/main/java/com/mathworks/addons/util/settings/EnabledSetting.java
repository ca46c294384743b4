/*
 * Stand-in for the host's setting that says whether the add-ons features are on. They always are
 * here.
 */
package com.mathworks.addons.util.settings;

public final class EnabledSetting {

    private EnabledSetting() {
    }

    public static boolean getAddonsEnabledSettingValue() {
        return true;
    }
}
