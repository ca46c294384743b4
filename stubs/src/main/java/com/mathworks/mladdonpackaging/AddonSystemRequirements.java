// Stand-in for the host's package reader: the platforms and releases a toolbox package supports.
package com.mathworks.mladdonpackaging;

public class AddonSystemRequirements {

    private final boolean fWindows;
    private final boolean fLinux;
    private final boolean fMac;
    private final boolean fOnline;
    private final String fStartRelease;
    private final String fEndRelease;

    /** The releases are null when the package gives no bound. */
    AddonSystemRequirements(boolean windows, boolean linux, boolean mac, boolean online,
                            String startRelease, String endRelease) {
        fWindows = windows;
        fLinux = linux;
        fMac = mac;
        fOnline = online;
        fStartRelease = startRelease;
        fEndRelease = endRelease;
    }

    public boolean isMATLABOnlineCompatible() {
        return fOnline;
    }

    public boolean isMacCompatible() {
        return fMac;
    }

    public boolean isLinuxCompatible() {
        return fLinux;
    }

    public boolean isWindowsCompatible() {
        return fWindows;
    }

    /** True when the package gives a start or an end release. */
    public boolean isCompatibilityRestrictedByRelease() {
        return fStartRelease != null || fEndRelease != null;
    }

    /** The first supported release, e.g. {@code R2016b}, or null when there is no lower bound. */
    public String getStartRelease() {
        return fStartRelease;
    }

    /** The last supported release, or null when there is no upper bound. */
    public String getEndRelease() {
        return fEndRelease;
    }
}
