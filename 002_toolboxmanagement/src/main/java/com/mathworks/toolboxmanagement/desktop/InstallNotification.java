/*
 * Shows a balloon notification for a newly installed toolbox, anchored to the Add-Ons button in
 * the desktop toolstrip. This happens only while the Home tab is selected. The content is built
 * from the package read from the toolbox's info.xml, and the balloon is placed at the button's
 * screen bounds. A Fader then runs on the balloon, and a mouse listener links clicks and hovers to
 * it. If the button cannot be found or is not on screen, the notification is skipped silently.
 */
package com.mathworks.toolboxmanagement.desktop;

import com.mathworks.addons_common.util.MatlabDesktopUtils;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.services.settings.SettingNotFoundException;
import com.mathworks.services.settings.SettingTypeException;
import com.mathworks.toolboxmanagement.util.ToolstripUtils;
import com.mathworks.toolstrip.Toolstrip;
import com.mathworks.toolstrip.accessories.TSRobot;
import com.mathworks.widgets.desk.DTFrame;
import com.mathworks.widgets.tooltip.BalloonToolTip;
import com.sun.awt.AWTUtilities;

import java.awt.Dimension;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public final class InstallNotification {
    private final AddonPackage toolboxPackage;

    public InstallNotification(final File infoXmlFile) {
        // The package is read at construction, so later show calls reuse the same properties.
        toolboxPackage = new AddonPackage(infoXmlFile);
    }

    public void show() {
        DTFrame matlabDesktop = MatlabDesktopUtils.getMatlabDesktopFrame();
        final Toolstrip toolstrip = matlabDesktop.getToolstrip();

        // With any other tab selected, nothing is shown.
        if (isHomeTabSelectedIn(toolstrip)) {
            MJPanel content = getContent();
            List<BalloonToolTip.ArrowDirection> direction = getArrowDirection();
            Dimension contentSize = content.getPreferredSize();

            try {
                JComponent addonsButton = getAddonsButtonComponent(toolstrip);
                // getLocationOnScreen throws IllegalComponentStateException when the button is not
                // showing, which the catch below absorbs.
                Point addonsLocation = addonsButton.getLocationOnScreen();
                Dimension addonsSize = addonsButton.getSize();
                Rectangle targetBounds = new Rectangle(addonsLocation, addonsSize);
                // The arrow targets the button's on-screen rectangle, and translucency support
                // decides whether the balloon is drawn translucent.
                BalloonToolTip balloonToolTip = new BalloonToolTip(matlabDesktop, content, direction, contentSize, targetBounds, null,
                        AWTUtilities.isTranslucencySupported(AWTUtilities.Translucency.TRANSLUCENT));
                // The dialog gets a fixed component name from InstallerSwingComponentName.
                balloonToolTip.getDialog().setName(InstallerSwingComponentName.TOOLBOX_INSTALL_NOTIFICATION_DIALOG.toString());

                Fader fader = new Fader(balloonToolTip);
                // The listener is attached before the balloon appears, so hovering can pause the
                // fade from the start.
                content.addMouseListener(new ListenerForInstallNotification(toolboxPackage, balloonToolTip, fader));
                balloonToolTip.show();
                // fade runs after show, so the timer starts only once the balloon is visible.
                fader.fade();
            } catch (IllegalComponentStateException | SettingTypeException |
                    SettingNotFoundException | NullPointerException ignored) {
            }
        }
    }

    private static boolean isHomeTabSelectedIn(Toolstrip toolstrip) {
        return toolstrip.getCurrentTab().equals(ToolstripUtils.getHomeTabName());
    }

    private MJPanel getContent() {
        return NotificationContentProvider.createNotificationContentFor(toolboxPackage);
    }

    private static List<BalloonToolTip.ArrowDirection> getArrowDirection() {
        List<BalloonToolTip.ArrowDirection> direction = new ArrayList<BalloonToolTip.ArrowDirection>();
        // Only SOUTH is offered, so the balloon has no other arrow direction to choose from.
        direction.add(BalloonToolTip.ArrowDirection.SOUTH);
        return direction;
    }

    private static JComponent getAddonsButtonComponent (final Toolstrip toolstrip) throws SettingNotFoundException, SettingTypeException {
        String[] addonsButtonCoordinates = ToolstripUtils.getAddonsButtonPath();
        // TSRobot resolves the settings-provided path of names to the button's Swing component.
        return new TSRobot(toolstrip).get(addonsButtonCoordinates).getComponent();
    }
}
