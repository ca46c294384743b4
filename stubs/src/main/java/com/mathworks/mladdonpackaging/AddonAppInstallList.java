// Stand-in for the host's package reader: the apps shipped inside a toolbox package.
package com.mathworks.mladdonpackaging;

import java.util.ArrayList;
import java.util.List;

public class AddonAppInstallList {

    private final List<AddonAppInstall> fAppInstalls;

    AddonAppInstallList(List<AddonAppInstall> appInstalls) {
        fAppInstalls = new ArrayList<>(appInstalls);
    }

    /** The apps in the order the package lists them; a new list on every call. */
    public ArrayList<AddonAppInstall> getAppInstalls() {
        return new ArrayList<>(fAppInstalls);
    }
}
