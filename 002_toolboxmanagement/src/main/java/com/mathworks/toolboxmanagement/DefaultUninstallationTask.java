/*
 * Uninstallation task for a plain removal: reinstalling() returns false, so the uninstall is not
 * treated as part of a reinstall.
 */
package com.mathworks.toolboxmanagement;

import java.nio.file.Path;

final class DefaultUninstallationTask extends UninstallationTask {
   DefaultUninstallationTask(Path toolboxPath, Path installationFolder) {
      super(toolboxPath, installationFolder);
   }

   protected boolean reinstalling() {
      return false;
   }
}
