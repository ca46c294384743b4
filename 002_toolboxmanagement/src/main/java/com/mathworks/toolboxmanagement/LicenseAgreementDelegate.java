/*
 * Shows the license agreement of a toolbox package in a dialog and gives that dialog the install
 * task to run. The constructor stores the parent frame, the package and the task. Each call to
 * showLicenseAgreementDialog reads the title and license text from the package again and builds a
 * new dialog. This class never calls the task itself; the dialog decides when to call it.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.addons_import_api.InstallCompletionStatus;
import com.mathworks.license_agreement_dialog.LicenseAgreementDialog;
import com.mathworks.mladdonpackaging.AddonPackage;

import java.awt.Frame;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

final class LicenseAgreementDelegate {

    private Frame licenseAgreementDialogParent;
    private AddonPackage mltbxPackage;
    private Callable<Future<InstallCompletionStatus>> taskToExecuteIfUserAgreesToLicenseAgreement;

    LicenseAgreementDelegate(Frame licenseAgreementDialogParent, AddonPackage mltbxPackage, Callable<Future<InstallCompletionStatus>> taskToExecuteIfUserAgreesToLicenseAgreement) {
        this.licenseAgreementDialogParent = licenseAgreementDialogParent;
        this.mltbxPackage = mltbxPackage;
        this.taskToExecuteIfUserAgreesToLicenseAgreement = taskToExecuteIfUserAgreesToLicenseAgreement;
    }

    void showLicenseAgreementDialog() {
        String licenseAgreementDialogTitle = getLicenseAgreementDialogTitle();
        String licenseAgreementText = getLicenseAgreementText();
        // The Callable is passed through unchanged. Its Future is the dialog's concern, not this
        // class's.
        LicenseAgreementDialog licenseAgreementDialog = new LicenseAgreementDialog(licenseAgreementDialogParent, licenseAgreementDialogTitle, licenseAgreementText, taskToExecuteIfUserAgreesToLicenseAgreement);
        licenseAgreementDialog.show();
    }

    private String getLicenseAgreementDialogTitle() {
        String toolboxName = this.mltbxPackage.getProperties().getName();
        // Always uses the INSTALLER dialog type, so the title is worded for installing, with the
        // toolbox name filled in.
        return ToolboxManagementDialogTypes.INSTALLER.getLicenseAgreementDialogTitle(toolboxName);
    }

    private String getLicenseAgreementText() {
        return this.mltbxPackage.getLicense().getText();
    }

}
