/*
 * Stand-in for the host's add-on manager contract: one implementation per add-on type, which the
 * host's add-ons gallery calls to install, list, open and uninstall add-ons of that type.
 */
package com.mathworks.addons;

import java.io.IOException;
import java.util.Set;

public interface AddonManager {

    boolean install(String[] addonIdentifiers, String verifiedDownloadLocation, String releaseTitle)
            throws IOException;

    void download(String[] addonIdentifiers, String verifiedDownloadLocation);

    boolean uninstall(String[] addonIdentifiers);

    InstalledAddon[] getInstalled();

    String getAddonTypeServiced();

    void openFolder(String addonIdentifier) throws Exception;

    Set<InstalledAddonIdentifier> getInstalledAddonIdentifiers();
}
