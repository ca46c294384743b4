/*
 * An information dialog that passes title, text and parent straight to the base class. It sets a
 * fixed Swing component name so the dialog can be found by that name.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.toolbox.shared.computils.dialogs.InformationDialog;

import java.awt.Component;

public final class ToolboxmanagementInformationDialog extends InformationDialog {

  public ToolboxmanagementInformationDialog(String title,
                                            String text,
                                            Component parent) {

    super(title, text, parent);
    setName(InstallerSwingComponentName.TOOLBOX_UNINSTALL_INFORMATION_DIALOG.toString());
  }

}
