/*
 * An error dialog that shows the title the caller supplies rather than one the base class chooses.
 * It sets a fixed Swing component name so the dialog can be found by that name.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.toolbox.shared.computils.exceptions.ErrorDialog;

import java.awt.Component;

public final class ToolboxmanagementErrorDialog extends ErrorDialog {

  private final String title;

  public ToolboxmanagementErrorDialog(String message,
                                      Component parent,
                                      String title) {
    super(message, parent);
    this.title = title;
    setName(InstallerSwingComponentName.TOOLBOX_UNINSTALL_ERROR_DIALOG.toString());
  }

  @Override
  public String getTitle() {
    return title;
  }
}
