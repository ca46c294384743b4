/*
 * Handles the mouse on the install notification balloon. A click hides the balloon and opens the
 * Add-Ons manager on the toolbox by its guid. Entering the balloon resets the Fader, which halts
 * the timer and restores opacity. Leaving starts the fade again.
 */
package com.mathworks.toolboxmanagement.desktop;

import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.widgets.tooltip.BalloonToolTip;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class ListenerForInstallNotification extends MouseAdapter {
    private final AddonPackage toolboxPackage;
    private final BalloonToolTip balloonToolTip;
    private final Fader balloonFader;

    public ListenerForInstallNotification(final AddonPackage toolboxPackage,
                                          final BalloonToolTip balloonToolTip,
                                          final Fader balloonFader) {
        this.toolboxPackage = toolboxPackage;
        this.balloonToolTip = balloonToolTip;
        this.balloonFader = balloonFader;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        // The click is consumed so it does not propagate further after the balloon is hidden.
        event.consume();
        balloonToolTip.hide();
        displayToolboxInAddonsManager();
    }

    @Override
    public void mouseEntered(MouseEvent event) {
        // Pausing here and restarting in mouseExited is what keeps the balloon visible while
        // hovered.
        balloonFader.reset();
    }

    @Override
    public void mouseExited(MouseEvent event) {
        balloonFader.fade();
    }

    private void displayToolboxInAddonsManager() {
        // The guid comes from the package properties read when the notification was created.
        String guid = toolboxPackage.getProperties().getGuid();
        new ToolboxBalloonTooltipNotificationClickedCallback().perform(guid);
    }
}
