/*
 * Stand-in for the host's app installer (a whole program of the host, not part of this project):
 * it prints what it is asked to install or uninstall.
 */
package com.mathworks.appmanagement;

public final class AppManagementApi {

    AppManagementApi() {
    }

    public void install(String appPath) {
        System.out.println("host installs app: " + appPath);
    }

    public void uninstall(String appGuid) {
        System.out.println("host uninstalls app: " + appGuid);
    }
}
