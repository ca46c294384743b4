/*
 * Runs as a file-browser action that installs each selected .mltbx file, in selection order,
 * through the toolbox AddonManager. The result is always COMPLETED. Per-file failures are handled
 * inside ToolboxManager.installUsingMltbxFile instead of being reported here.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.addons.AddonManagerFactory;
import com.mathworks.matlab.api.explorer.ActionInput;
import com.mathworks.matlab.api.explorer.FileLocation;
import com.mathworks.matlab.api.explorer.FileSystemEntry;
import com.mathworks.matlab.api.explorer.Status;
import com.mathworks.matlab.api.explorer.StatusRunnable;

import java.io.File;

final class ToolboxInstallTask implements StatusRunnable<ActionInput> {

  private final ToolboxManager toolboxManager;

  ToolboxInstallTask() {
    // The lookup for type "toolbox" is cast to ToolboxManager, so any other implementor registered
    // under that type fails with ClassCastException at construction.
    toolboxManager = (ToolboxManager) AddonManagerFactory.getImplementorFor("toolbox");
  }

  @Override
  public Status run(ActionInput input) {
    for (FileSystemEntry fileSystemEntry : input.getSelection()) {
      installToolbox(fileSystemEntry);
    }
    return Status.COMPLETED;
  }

  private void installToolbox(FileSystemEntry mltbxFile) {
    FileLocation location = mltbxFile.getLocation();
    File mltbxFileOnDisk = new File(location.toString());
    toolboxManager.installUsingMltbxFile(mltbxFileOnDisk);
  }
}
