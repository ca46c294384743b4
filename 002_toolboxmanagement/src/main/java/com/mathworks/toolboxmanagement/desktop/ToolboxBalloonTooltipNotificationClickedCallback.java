/*
 * Handles a click on a balloon notification for "Toolbox" add-ons by opening the Add-Ons manager
 * at the add-on with the given guid.
 */
package com.mathworks.toolboxmanagement.desktop;

import com.mathworks.addons.AddonsLauncher;
import com.mathworks.addons_common.notificationframework.BalloonTooltipNotificationClickedCallback;

import org.jetbrains.annotations.NotNull;

public class ToolboxBalloonTooltipNotificationClickedCallback implements BalloonTooltipNotificationClickedCallback {
    @NotNull
    public String addOnTypeServiced() {
        // This literal is the add-on type whose notification clicks this callback handles.
        return "Toolbox";
    }

    public void perform(@NotNull String guid) {
        AddonsLauncher.launchAddonsManagerFor(guid);
    }
}
