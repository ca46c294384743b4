/*
 * Static factory that picks an Installer subclass for the place where installation starts. Only
 * the import variant is public, and it takes a Path.
 */
package com.mathworks.toolboxmanagement;

import java.io.File;
import java.nio.file.Path;

public final class InstallerFactory {
   private InstallerFactory() {
   }

   static Installer getInstallerForCurrentFolderBrowser(File toolboxFile) {
      return new InstallerForCurrentFolderBrowser(toolboxFile);
   }

   static Installer getInstallerForAddonsGallery(File toolboxFile) {
      return new InstallerForAddonsGallery(toolboxFile);
   }

   public static Installer getInstallerForImport(Path toolboxFile) {
      return new InstallerForImport(toolboxFile);
   }
}
