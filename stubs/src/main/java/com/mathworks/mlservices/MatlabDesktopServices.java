/*
 * Stand-in for the host's desktop services: gives access to the desktop and its named clients.
 */
package com.mathworks.mlservices;

public final class MatlabDesktopServices {

    private static final MatlabDesktop sDesktop = new MatlabDesktop();

    private MatlabDesktopServices() {
    }

    public static MatlabDesktop getDesktop() {
        return sDesktop;
    }
}
