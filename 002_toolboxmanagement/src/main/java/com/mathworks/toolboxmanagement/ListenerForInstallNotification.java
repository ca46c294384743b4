/*
 * Mouse listener for the balloon shown after an install. A click hides the balloon and opens the
 * add-ons manager on this package's GUID. Entering the balloon resets the shared Fader and leaving
 * it starts a fade, so the balloon stays up while the pointer is over it.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.addons.AddonsLauncher;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.widgets.tooltip.BalloonToolTip;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ListenerForInstallNotification extends MouseAdapter {

    private final AddonPackage toolboxPackage;
    private final BalloonToolTip balloonToolTip;
    private final Fader balloonFader;

    ListenerForInstallNotification(AddonPackage toolboxPackage, BalloonToolTip balloonToolTip, Fader fader) {
        this.toolboxPackage = toolboxPackage;
        this.balloonToolTip = balloonToolTip;
        this.balloonFader = fader;
    }

    @Override
    public void mouseClicked(MouseEvent mouseEvent) {
        // Consuming the click keeps other listeners on the same component from handling it too.
        mouseEvent.consume();
        balloonToolTip.hide();
        displayToolboxInAddonsManager();
    }

    @Override
    public void mouseEntered(MouseEvent mouseEvent) {
        balloonFader.reset();
    }

    @Override
    public void mouseExited(MouseEvent mouseEvent) {
        balloonFader.fade();
    }

    private void displayToolboxInAddonsManager() {
        AddonsLauncher.launchAddonsManagerFor(toolboxPackage.getProperties().getGuid());
    }

}
