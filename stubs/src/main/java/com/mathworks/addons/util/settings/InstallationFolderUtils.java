/*
 * Stand-in for the host's add-ons installation folder setting, older name. It delegates to
 * com.mathworks.addons_common.util.settings.InstallationFolderUtils (one setting, two names); the
 * older name's callers expect the host's setting and engine failures to be declared.
 */
package com.mathworks.addons.util.settings;

import com.mathworks.mvm.exec.MvmExecutionException;
import com.mathworks.services.settings.SettingException;

import java.io.IOException;
import java.nio.file.Path;

public final class InstallationFolderUtils {

    private InstallationFolderUtils() {
    }

    public static Path getInstallationFolder() throws SettingException, MvmExecutionException, InterruptedException {
        return com.mathworks.addons_common.util.settings.InstallationFolderUtils.getInstallationFolder();
    }

    public static void initializeSetting() throws IOException {
        com.mathworks.addons_common.util.settings.InstallationFolderUtils.initializeSetting();
    }
}
