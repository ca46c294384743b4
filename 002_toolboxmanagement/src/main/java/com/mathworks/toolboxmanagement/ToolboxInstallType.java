package com.mathworks.toolboxmanagement;

/**
 * An install mode of a toolbox, as the installers and the failure dialogs see it.
 */
public interface ToolboxInstallType {

    /**
     * @return true when the dialog for an inaccessible installation folder names that folder.
     */
    boolean shouldDisplayInstallationPathInAccessibleExceptionDialog();
}
