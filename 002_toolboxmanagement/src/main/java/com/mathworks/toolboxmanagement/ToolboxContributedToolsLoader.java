/*
 * Registers app gallery tools for installed add-ons once contributed tools have loaded. The cache
 * is read off the event dispatch thread, and the registrations are then run back on it. Only
 * enabled add-ons with toolset metadata are registered.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.addons_common.notificationframework.InstalledAddOnsCache;
import com.mathworks.mde.desk.ContributedTools;
import com.mathworks.mde.desk.ContributedToolsLoader;

import java.awt.EventQueue;

/**
 * Registers the apps of enabled installed toolboxes in the app gallery
 * once the contributed tools have been loaded.
 */
class ToolboxContributedToolsLoader implements ContributedToolsLoader.DoneListener {

    public void loadingDone(final ContributedTools contributedTools) {
        // When called on the dispatch thread, the cache read moves to a daemon thread so it
        // neither blocks the UI nor keeps the JVM alive.
        if (EventQueue.isDispatchThread()) {
            Thread t = new Thread(new Runnable() {
                public void run() {
                    doAppGalleryRegistrations();
                }
            });
            t.setName("ToolboxContributedToolsLoader");
            t.setDaemon(true);
            t.start();
        } else {
            doAppGalleryRegistrations();
        }
    }

    private void doAppGalleryRegistrations() {
        // Takes a snapshot array, so later cache changes do not affect this pass.
        InstalledAddon[] installedAddons = InstalledAddOnsCache.getInstance().getInstalledAddonsAsArray();
        // Registration is posted to the dispatch thread, with one provider instance shared across
        // all add-ons.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                ToolboxAppGalleryServiceProvider appGalleryProvider = new ToolboxAppGalleryServiceProvider();
                for (InstalledAddon addon : installedAddons) {
                    if (addon.isEnabled() && addon.hasCustomMetadataWithAttributeName(appGalleryProvider.applicableMetadataAttribute())) {
                        appGalleryProvider.register(addon.getCustomMetadataWithAttributeName(appGalleryProvider.applicableMetadataAttribute()));
                    }
                }
            }
        });

    }
}
