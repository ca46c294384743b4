/*
 * Stand-in for the host's entry point to app management: the app installer and the app gallery.
 */
package com.mathworks.appmanagement;

public final class AppManagementApiBuilder {

    private static final UserAppToolSetFactory sGallery = new UserAppToolSetFactory();

    private AppManagementApiBuilder() {
    }

    /** The host's single app gallery. */
    public static UserAppToolSetFactory getUserAppToolSetFactory() {
        return sGallery;
    }

    /** An app installer that reports through the given view. */
    public static AppManagementApi getAppManagementApiCustomView(AppManagementViewSilent view) {
        return new AppManagementApi();
    }
}
