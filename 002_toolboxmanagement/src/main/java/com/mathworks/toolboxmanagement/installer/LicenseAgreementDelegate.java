/*
 * Opens the license agreement dialog for a package. The title is built from the package name and
 * the body from its license text. The parent frame, the task to run on agreement and the
 * synchronous flag are passed on to LicenseAgreementDialog unchanged. What happens after the user
 * answers is decided by that dialog.
 */
package com.mathworks.toolboxmanagement.installer;

import com.mathworks.addons_import_api.InstallCompletionStatus;
import com.mathworks.license_agreement_dialog.LicenseAgreementDialog;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.mladdonpackaging.AddonProperties;
import com.mathworks.toolboxmanagement.desktop.ToolboxManagementDialogTypes;

import java.awt.Frame;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

final class LicenseAgreementDelegate
{
    /**
     * Owner frame of the license dialog.
     */
    private Frame licenseAgreementDialogParent;
    private AddonPackage mltbxPackage;
    /**
     * Passed to the dialog unchanged; it is not called here.
     */
    private Callable<Future<InstallCompletionStatus>> taskToExecuteIfUserAgreesToLicenseAgreement;
    /**
     * Forwarded to the dialog; false with the three-argument constructor.
     */
    private final boolean synchronous;

    LicenseAgreementDelegate(final Frame licenseAgreementDialogParent,
                             final AddonPackage mltbxPackage,
                             final Callable<Future<InstallCompletionStatus>> taskToExecuteIfUserAgreesToLicenseAgreement)
    {
        // Installer uses this form, so its license dialog is asynchronous.
        this(licenseAgreementDialogParent, mltbxPackage, taskToExecuteIfUserAgreesToLicenseAgreement, false);
    }

    LicenseAgreementDelegate(final Frame licenseAgreementDialogParent,
                             final AddonPackage mltbxPackage,
                             final Callable<Future<InstallCompletionStatus>> taskToExecuteIfUserAgreesToLicenseAgreement,
                             final boolean synchronous)
    {
        this.licenseAgreementDialogParent = licenseAgreementDialogParent;
        this.mltbxPackage = mltbxPackage;
        this.taskToExecuteIfUserAgreesToLicenseAgreement = taskToExecuteIfUserAgreesToLicenseAgreement;
        this.synchronous = synchronous;
    }

    void showLicenseAgreementDialog()
    {
        final String licenseAgreementDialogTitle = getLicenseAgreementDialogTitle();
        final String licenseAgreementText = getLicenseAgreementText();
        // The title and text are computed before the dialog is built, so a package without a
        // license fails here, before any window appears; Installer checks hasLicense first.
        new LicenseAgreementDialog(licenseAgreementDialogParent,
                                   licenseAgreementDialogTitle,
                                   licenseAgreementText,
                                   taskToExecuteIfUserAgreesToLicenseAgreement,
                                   this.synchronous).show();
    }

    private String getLicenseAgreementDialogTitle()
    {
        final AddonProperties props = mltbxPackage.getProperties();
        final String addonName = props.getName();
        // The title comes from the INSTALLER dialog type with the add-on name filled in.
        return ToolboxManagementDialogTypes.INSTALLER.getLicenseAgreementDialogTitle(addonName);
    }

    private String getLicenseAgreementText()
    {
        return mltbxPackage.getLicense().getText();
    }
}
