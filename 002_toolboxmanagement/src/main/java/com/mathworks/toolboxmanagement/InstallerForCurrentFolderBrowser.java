/*
 * Installer started from the current folder browser. It first shows a modal dialog with the
 * toolbox's screenshot, file information, and Install and Cancel buttons. Install disposes the
 * dialog and goes on to the license step and extraction. Cancel, or closing the window, disposes
 * it without installing. This is the only installer shown here that requests the post-install
 * notification.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.addons.util.MatlabDesktopUtils;
import com.mathworks.addons_import_api.InstallCompletionStatus;
import com.mathworks.mwswing.MJButton;
import com.mathworks.mwswing.MJDialog;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.mwswing.WindowUtils;
import com.mathworks.widgets.desk.DTFrame;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.concurrent.Future;

import javax.swing.WindowConstants;

final class InstallerForCurrentFolderBrowser extends Installer {
    /**
     * The dialog type supplies the title and the button texts.
     */
    private final ToolboxManagementDialogTypes dialogType = ToolboxManagementDialogTypes.INSTALLER;
    private static final int DEFAULT_LAYOUT_GAP_IN_PIXELS = 10;
    private static final int BUTTONS_PANEL_LAYOUT_GAP_IN_PIXELS = 0;
    /**
     * Set in launchInstallation(); the button listeners dispose it, so they must not fire before
     * that call.
     */
    private MJDialog installerDialog;

    InstallerForCurrentFolderBrowser(File installFile) {
        super(installFile);
    }

    protected Future<InstallCompletionStatus> launchInstallation() {
        DTFrame dialogParent = MatlabDesktopUtils.getMatlabDesktopFrame();
        String toolboxName = this.toolboxProperties.getName();
        String dialogTitle = this.dialogType.getTitle(toolboxName);
        // The dialog is modal, so setVisible(true) below blocks until the dialog is disposed.
        this.installerDialog = new MJDialog(dialogParent, dialogTitle, true);
        this.installerDialog.setName(InstallerSwingComponentName.DIALOG.toString());
        this.installerDialog.setResizable(false);
        // Closing the window acts like Cancel and starts no installation.
        this.installerDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        MJPanel dialogPanel = this.buildDialogPanel();
        this.installerDialog.add(dialogPanel);
        this.installerDialog.pack();
        WindowUtils.centerWindowOnParent(this.installerDialog);
        this.installerDialog.setVisible(true);
        // Reached only after the dialog closes; null is returned because installation may still be
        // running on the executor.
        return null;
    }

    protected boolean shouldDisplayInstallNotification() {
        // Still subject to the desktop frame having focus when extraction finishes.
        return true;
    }

    private MJPanel buildDialogPanel() {
        MJPanel dialogPanel = InstallerPanelFactory.getNewFlowLayoutPanelWithGapInPixels(DEFAULT_LAYOUT_GAP_IN_PIXELS);
        MJPanel contentsPanel = InstallerPanelFactory.getNewBorderLayoutPanelWithGapInPixels(DEFAULT_LAYOUT_GAP_IN_PIXELS);
        MJPanel screenshotPanel = MetadataPanelFactory.buildScreenshotPanel(this.toolboxPackage);
        MJPanel fileInformationPanel = MetadataPanelFactory.buildFileInformationPanel(this.toolboxPackage);
        MJPanel southPanel = this.buildSouthernPanel();
        // The buttons are placed at the bottom of the file information panel, which sits in the
        // center next to the screenshot on the west.
        fileInformationPanel.add(southPanel, BorderLayout.SOUTH);
        contentsPanel.add(screenshotPanel, BorderLayout.WEST);
        contentsPanel.add(fileInformationPanel, BorderLayout.CENTER);
        dialogPanel.add(contentsPanel);
        return dialogPanel;
    }

    private MJPanel buildSouthernPanel() {
        // A zero gap keeps the buttons panel flush to the east edge.
        MJPanel southernPanel = InstallerPanelFactory.getNewBorderLayoutPanelWithGapInPixels(BUTTONS_PANEL_LAYOUT_GAP_IN_PIXELS);
        MJButton confirmButton = this.buildInstallButton(this.dialogType.getConfirmButtonText());
        MJButton cancelButton = this.buildCancelButton(this.dialogType.getCancelButtonText());
        MJPanel buttonsPanel = MetadataPanelFactory.buildButtonsPanel(new MJButton[]{confirmButton, cancelButton});
        southernPanel.add(buttonsPanel, BorderLayout.EAST);
        return southernPanel;
    }

    private MJButton buildCancelButton(String buttonText) {
        MJButton cancelButton = new MJButton(buttonText);
        cancelButton.setName(InstallerSwingComponentName.CANCEL_BUTTON.toString());
        cancelButton.addActionListener(new CancelButtonListener());
        return cancelButton;
    }

    private MJButton buildInstallButton(String buttonText) {
        MJButton installButton = new MJButton(buttonText);
        installButton.setName(InstallerSwingComponentName.INSTALL_BUTTON.toString());
        installButton.addActionListener(new InstallButtonListener());
        return installButton;
    }

    private class InstallButtonListener implements ActionListener {
        private InstallButtonListener() {
        }

        public void actionPerformed(ActionEvent actionEvent) {
            // The dialog is disposed first, so the license dialog that may follow is not opened
            // over it.
            InstallerForCurrentFolderBrowser.this.installerDialog.dispose();
            DTFrame owner = MatlabDesktopUtils.getMatlabDesktopFrame();
            // The desktop frame, not the disposed installer dialog, owns any license dialog.
            InstallerForCurrentFolderBrowser.this.showLicenseIfNecessaryThenExtract(owner);
        }
    }

    private class CancelButtonListener implements ActionListener {
        private CancelButtonListener() {
        }

        public void actionPerformed(ActionEvent actionEvent) {
            InstallerForCurrentFolderBrowser.this.installerDialog.dispose();
        }
    }
}
