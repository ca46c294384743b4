package com.mathworks.toolboxmanagement.util;

import com.mathworks.addons_common.util.MatlabDesktopUtils;
import com.mathworks.addons_common.util.MatlabPlatformUtil;
import com.mathworks.deployment.plugin.DeploymentMessageUtils;
import com.mathworks.deployment.util.ReleaseUtils;
import com.mathworks.mladdonpackaging.AddonSystemRequirements;
import com.mathworks.mwswing.MJOptionPane;
import com.mathworks.util.PlatformInfo;

/**
 * Utils to check if a system is compatible with a MATLAB Add-On
 **/
public class CompatibilityUtils {

    /**
     * Asks the user for confirmation when the system requirements are not met.
     *
     * @param systemRequirements in the installer
     * @return true if the system requirements provided are met or the user accepts the incompatibility
     */
    public static boolean isCompatibleOrAcceptable(AddonSystemRequirements systemRequirements) {
        // The dialog appears only when the requirements are not met. Any answer other than OK
        // returns false.
        if (!isCompatible(systemRequirements)) {

           // This modal confirm blocks the calling thread until the user answers.
           return MJOptionPane.showConfirmDialog(MatlabDesktopUtils.getMatlabDesktopFrame(),
                    DeploymentMessageUtils.getString("toolbox.installation.compatibility.intro"),
                    DeploymentMessageUtils.getString("toolbox.installation.compatibility.title"),
                    MJOptionPane.OK_CANCEL_OPTION,
                    MJOptionPane.WARNING_MESSAGE) == MJOptionPane.OK_OPTION;

        }
        return true;
    }

    /**
     * Determines if the current client satisfies both the platform and the release compatibility
     * requirements.
     *
     * @param addonSystemRequirements - The system requirements as defined in the addon metadata.
     * @return Returns <code>true</code> only if the current client environment satisfies the add-on's
     * platform AND release requirements.
     */
    public static boolean isCompatible(AddonSystemRequirements addonSystemRequirements) {
        boolean acceptableRelease = isAcceptableRelease(addonSystemRequirements);
        boolean acceptablePlatform = isAcceptablePlatform(addonSystemRequirements);
        return acceptableRelease && acceptablePlatform;
    }

    /**
     * Check if the current client environment is supported by the add-on.
     *
     * @param addonSystemRequirements - The system requirements as defined in the add-on metadata.
     * @return Returns <code>true</code> if the add-on is marked as compatible with the current
     * client environment.
     */
    private static boolean isAcceptablePlatform(AddonSystemRequirements addonSystemRequirements) {
        // In MATLAB Online only the online flag counts, and the desktop platform flags are
        // ignored.
        if (MatlabPlatformUtil.isMatlabOnline()) {
            return addonSystemRequirements.isMATLABOnlineCompatible();
        }
        // && binds tighter than ||, so each OS test is paired with its own flag. A platform that
        // is none of the three gives false.
        return PlatformInfo.isMacintosh() && addonSystemRequirements.isMacCompatible()
                || PlatformInfo.isLinux() && addonSystemRequirements.isLinuxCompatible()
                || PlatformInfo.isWindows() && addonSystemRequirements.isWindowsCompatible();
    }

    /**
     * Verifies that the client release is covered by the specified range of releases.
     *
     * @param addonSystemRequirements - The system requirements as defined in the add-on metadata.
     * @return Returns <code>true</code> if the current client release falls within the compatible
     * release range specified in the add-on metadata.
     */
    private static boolean isAcceptableRelease(AddonSystemRequirements addonSystemRequirements) {
        // With no release restriction, every release is accepted. Otherwise the current release
        // must fall between start and end, as ReleaseUtils.isInRange decides.
        if (addonSystemRequirements.isCompatibilityRestrictedByRelease()) {
            return ReleaseUtils.isInRange(addonSystemRequirements.getStartRelease(),
                    addonSystemRequirements.getEndRelease(),
                    ReleaseUtils.getCurrentRelease());
        }
        return true;
    }
}
