/*
 * Shows a balloon notification for a newly installed toolbox, anchored above the toolstrip's
 * add-ons button, and then fades it out. It appears only while the Home tab is selected. The
 * content panel comes from NotificationContentProvider for the package read from the given file. A
 * Fader and a mouse listener are attached before the balloon is shown, and then the fade starts.
 * If locating the button or reading settings fails, the notification is simply not shown.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.addons.util.MatlabDesktopUtils;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.services.settings.SettingNotFoundException;
import com.mathworks.services.settings.SettingTypeException;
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

final class InstallNotification {
    private final AddonPackage toolboxPackage;

    InstallNotification(File toolboxFile) {
        this.toolboxPackage = new AddonPackage(toolboxFile);
    }

    void show() {
        DTFrame matlabDesktopFrame = MatlabDesktopUtils.getMatlabDesktopFrame();
        Toolstrip toolstrip = matlabDesktopFrame.getToolstrip();
        // On any other tab, the add-ons button may not be on screen to anchor to, so nothing is
        // shown.
        if (isHomeTabSelectedIn(toolstrip)) {
            MJPanel notificationContentPanel = getContent();
            List<BalloonToolTip.ArrowDirection> arrowDirections = getArrowDirection();
            Dimension windowSize = notificationContentPanel.getPreferredSize();

            try {
                JComponent addonsButton = getAddonsButtonComponent(toolstrip);
                Point upperLeftCornerLocation = addonsButton.getLocationOnScreen();
                Dimension buttonSize = addonsButton.getSize();
                // The button's screen bounds form the rectangle the balloon points at; the arrow
                // faces SOUTH, downward onto the button.
                Rectangle bounds = new Rectangle(upperLeftCornerLocation, buttonSize);

                BalloonToolTip balloonToolTip = new BalloonToolTip(
                        matlabDesktopFrame,
                        notificationContentPanel,
                        arrowDirections,
                        windowSize,
                        bounds,
                        null,
                        AWTUtilities.isTranslucencySupported(AWTUtilities.Translucency.TRANSLUCENT)
                );
                // The dialog is named so it can be found by its component name.
                balloonToolTip.getDialog().setName(InstallerSwingComponentName.TOOLBOX_INSTALL_NOTIFICATION_DIALOG.toString());

                Fader fader = new Fader(balloonToolTip);
                // The listener receives the same balloon and Fader, so a mouse interaction can act
                // on the running fade.
                notificationContentPanel.addMouseListener(new ListenerForInstallNotification(this.toolboxPackage, balloonToolTip, fader));
                balloonToolTip.show();
                // fade() is called after show(), so the timer works on a dialog that is already
                // visible.
                fader.fade();
            } catch (IllegalComponentStateException e) {
                ;
            } catch (SettingTypeException e) {
                ;
            } catch (SettingNotFoundException e) {
                ;
            } catch (NullPointerException e) {
                ;
            }
        }
    }

    private static boolean isHomeTabSelectedIn(Toolstrip toolstrip) {
        // Compares the current tab's name with the Home tab name; a null current tab throws here,
        // before the try block.
        return toolstrip.getCurrentTab().equals(ToolstripUtils.getHomeTabName());
    }

    private MJPanel getContent() {
        return NotificationContentProvider.createNotificationContentFor(toolboxPackage);
    }

    private static List<BalloonToolTip.ArrowDirection> getArrowDirection() {
        List<BalloonToolTip.ArrowDirection> arrowDirections = new ArrayList<>();
        arrowDirections.add(BalloonToolTip.ArrowDirection.SOUTH);
        return arrowDirections;
    }

    private static JComponent getAddonsButtonComponent(Toolstrip toolstrip) throws SettingNotFoundException, SettingTypeException {
        // The path comes from settings, which is why the setting exceptions can be thrown here.
        String[] path = ToolstripUtils.getAddonsButtonPath();
        TSRobot robotTS = new TSRobot(toolstrip);
        return robotTS.get(path).getComponent();
    }
}
