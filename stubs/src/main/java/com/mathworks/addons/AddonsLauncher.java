/*
 * Stand-in for the host's launcher of its add-ons manager window (a program of the host): it
 * prints what it was asked to show.
 */
package com.mathworks.addons;

public final class AddonsLauncher {

    private AddonsLauncher() {
    }

    public static void launchAddonsManagerFor(String guid) {
        System.out.println("host opens the add-ons manager on: " + guid);
    }
}
