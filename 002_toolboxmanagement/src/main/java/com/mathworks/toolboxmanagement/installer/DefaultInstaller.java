/*
 * Shows a modal installer dialog, owned by the desktop frame, with the package screenshot, file
 * information and Install and Cancel buttons. Cancel, or closing the window, only disposes the
 * dialog. Install disposes it, then either shows the license agreement or goes straight to
 * extraction, depending on whether the package has a license. The dialog field is shared between
 * launchInstallation and both button listeners. launchInstallation returns null, so the
 * installation outcome is not exposed to the caller.
 */
package com.mathworks.toolboxmanagement.installer;

import com.mathworks.addons_common.util.MatlabDesktopUtils;
import com.mathworks.addons_import_api.InstallCompletionStatus;
import com.mathworks.mwswing.MJButton;
import com.mathworks.mwswing.MJDialog;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.mwswing.WindowUtils;
import com.mathworks.toolboxmanagement.InstallType;
import com.mathworks.toolboxmanagement.desktop.InstallerPanelFactory;
import com.mathworks.toolboxmanagement.desktop.InstallerSwingComponentName;
import com.mathworks.toolboxmanagement.desktop.MetadataPanelFactory;
import com.mathworks.toolboxmanagement.desktop.ToolboxManagementDialogTypes;
import com.mathworks.widgets.desk.DTFrame;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.concurrent.Future;

import javax.swing.WindowConstants;

public final class DefaultInstaller extends Installer
{
    /**
     * Supplies the button labels; the dialog title reads the INSTALLER constant directly, which is
     * the same value.
     */
    private final ToolboxManagementDialogTypes dialogType = ToolboxManagementDialogTypes.INSTALLER;

    /**
     * Gap of 10 pixels used for the outer flow and border panels.
     */
    private static final int DEFAULT_LAYOUT_GAP_IN_PIXELS = 10;
    /**
     * A zero gap for the panel that holds the buttons row.
     */
    private static final int BUTTONS_PANEL_LAYOUT_GAP_IN_PIXELS = 0;

    /**
     * Assigned in launchInstallation before the panel and its listeners are built, so every
     * listener sees a non-null dialog.
     */
    private MJDialog installerDialog;

    public DefaultInstaller(final File file)
    {
        super(file);
    }

    @Override
    public Future<InstallCompletionStatus> launchInstallation()
    {
        final DTFrame matlabDesktopFrame = MatlabDesktopUtils.getMatlabDesktopFrame();
        final String name = toolboxProperties.getName();
        final String title = ToolboxManagementDialogTypes.INSTALLER.getTitle(name);
        // A modal dialog, so setVisible(true) below blocks the calling thread until the dialog is
        // disposed.
        installerDialog = new MJDialog(matlabDesktopFrame, title, true);
        installerDialog.setName(InstallerSwingComponentName.DIALOG.toString());
        installerDialog.setResizable(false);
        // Closing the window disposes it without starting an installation, the same as Cancel.
        installerDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        final MJPanel panel = buildDialogPanel();
        installerDialog.add(panel);
        // Packed before centering, so the size used for centering is the final one.
        installerDialog.pack();
        WindowUtils.centerWindowOnParent(installerDialog);
        installerDialog.setVisible(true);
        // Any installation is started later from the Install listener, so no Future is available
        // here.
        return null;
    }

    @Override
    public InstallType getInstallType()
    {
        return InstallType.DEFAULT;
    }

    @Override
    public boolean shouldDisplayInstallNotification()
    {
        return true;
    }

    /**
     * Builds the layout: an outer flow panel wraps a border panel with the screenshot on the west
     * and the file information in the centre, and the buttons row is added to the south of the
     * file information panel.
     */
    private MJPanel buildDialogPanel()
    {
        final MJPanel newFlowLayoutPanelWithGapInPixels = InstallerPanelFactory.getNewFlowLayoutPanelWithGapInPixels(DEFAULT_LAYOUT_GAP_IN_PIXELS);
        final MJPanel newBorderLayoutPanelWithGapInPixels = InstallerPanelFactory.getNewBorderLayoutPanelWithGapInPixels(DEFAULT_LAYOUT_GAP_IN_PIXELS);
        final MJPanel screenshotPanel = MetadataPanelFactory.buildScreenshotPanel(toolboxPackage);
        final MJPanel fileInformationPanel = MetadataPanelFactory.buildFileInformationPanel(toolboxPackage);
        fileInformationPanel.add(buildSouthernPanel(), BorderLayout.SOUTH);
        newBorderLayoutPanelWithGapInPixels.add(screenshotPanel, BorderLayout.WEST);
        newBorderLayoutPanelWithGapInPixels.add(fileInformationPanel, BorderLayout.CENTER);
        newFlowLayoutPanelWithGapInPixels.add(newBorderLayoutPanelWithGapInPixels);
        return newFlowLayoutPanelWithGapInPixels;
    }

    private MJPanel buildSouthernPanel()
    {
        // The buttons panel goes on the EAST side of a border panel, so the buttons sit at the
        // right edge.
        final MJPanel newBorderLayoutPanelWithGapInPixels = InstallerPanelFactory.getNewBorderLayoutPanelWithGapInPixels(BUTTONS_PANEL_LAYOUT_GAP_IN_PIXELS);
        final MJButton installButton = buildInstallButton(dialogType.getConfirmButtonText());
        final MJButton cancelButton = buildCancelButton(dialogType.getCancelButtonText());
        newBorderLayoutPanelWithGapInPixels.add(MetadataPanelFactory.buildButtonsPanel(new MJButton[]{installButton, cancelButton}), BorderLayout.EAST);
        return newBorderLayoutPanelWithGapInPixels;
    }

    private MJButton buildCancelButton(final String cancelButtonText)
    {
        final MJButton cancelButton = new MJButton(cancelButtonText);
        cancelButton.setName(InstallerSwingComponentName.CANCEL_BUTTON.toString());
        cancelButton.addActionListener(new CancelButtonListener());
        return cancelButton;
    }

    private MJButton buildInstallButton(final String confirmButtonText)
    {
        final MJButton button = new MJButton(confirmButtonText);
        button.setName(InstallerSwingComponentName.INSTALL_BUTTON.toString());
        button.addActionListener(new DefaultInstaller.InstallButtonListener());
        return button;
    }

    private class CancelButtonListener implements ActionListener
    {
        @Override
        public void actionPerformed(final ActionEvent actionEvent)
        {
            installerDialog.dispose();
        }
    }

    private class InstallButtonListener implements ActionListener
    {
        @Override
        public void actionPerformed(final ActionEvent actionEvent)
        {
            // The modal dialog is disposed first, so any license dialog opens over the desktop
            // frame rather than behind it.
            installerDialog.dispose();
            final DTFrame matlabDesktopFrame = MatlabDesktopUtils.getMatlabDesktopFrame();
            showLicenseIfNecessaryThenExtract(matlabDesktopFrame);
        }
    }
}
