/*
 * Fades out a balloon tooltip's dialog and then cleans it up, driven by a Swing timer that fires
 * every FRAME_INTERVAL ms. fade() chooses a listener: it lowers the opacity step by step where the
 * screen supports translucency, and otherwise it disposes the dialog once after FADE_TIME ms.
 * stop() is shared by both paths and by the shutdown listener. It unregisters the listener, cleans
 * up the tooltip and halts the timer. reset() detaches the listeners and restores full opacity, so
 * the fade can be restarted with fade().
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.util.event.GlobalEventListener;
import com.mathworks.util.event.GlobalEventManager;
import com.mathworks.widgets.tooltip.BalloonToolTip;
import com.sun.awt.AWTUtilities;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

final class Fader {

    private final float FRAME_INTERVAL = 25.0F;
    private final float FADE_TIME = 5000.0F;
    private final BalloonToolTip toolTip;
    private final Timer timer;
    private final GlobalEventListener matlabShutdownListener;

    Fader(BalloonToolTip toolTip) {
        this.toolTip = toolTip;
        // The timer is created with no listener; fade() attaches one.
        this.timer = new Timer((int) FRAME_INTERVAL, null);
        this.matlabShutdownListener = new MatlabShutdownListener();
    }

    void fade() {
        // The listener is registered so that a shutdown during the fade still reaches stop(),
        // which removes the listener again.
        GlobalEventManager.addListener("shutdown", matlabShutdownListener);
        if(isTranslucencySupported()) {
            setWindowOpacity(0.999F);
            timer.addActionListener(new FadeActionListener());
        } else {
            // Without translucency there is no fade: the dialog stays as it is for FADE_TIME ms and
            // is then disposed.
            timer.setInitialDelay((int) FADE_TIME);
            timer.addActionListener(new NonFadeActionListener(toolTip.getDialog()));
        }
        timer.restart();
    }

    void reset() {
        // The stop and the opacity restore sit inside the loop, so they run only when the timer
        // has at least one listener attached.
        for (ActionListener actionListenerToRemove : timer.getActionListeners()) {
            timer.removeActionListener(actionListenerToRemove);
            timer.stop();
            if(isTranslucencySupported()) {
                setWindowOpacity(1.0F);
            }
        }
    }

    private void setWindowOpacity(float opacity) {
        AWTUtilities.setWindowOpacity(toolTip.getDialog(), opacity);
    }

    private boolean isTranslucencySupported() {
        return GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getDefaultScreenDevice()
                .isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT);
    }

    private float getOpacity() {
        return AWTUtilities.getWindowOpacity(toolTip.getDialog());
    }

    void stop() {
        GlobalEventManager.removeListener(matlabShutdownListener);
        toolTip.cleanup();
        timer.stop();
    }

    final class FadeActionListener implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            // Each tick lowers the opacity by 25/5000 = 0.005. Starting from 0.999, the value
            // drops below 0.05 after about 190 ticks, which is roughly 4.75 s at 25 ms per tick.
            float updatedOpacity = getOpacity() - (FRAME_INTERVAL / FADE_TIME);
            if(updatedOpacity < 0.05D) {
                stop();
            } else {
                setWindowOpacity(updatedOpacity);
            }
        }
    }

    final class NonFadeActionListener implements ActionListener {
        private Window window;

        NonFadeActionListener(Window window) {
            this.window = window;
        }

        public void actionPerformed(ActionEvent event) {
            // The window is disposed before stop() cleans up the tooltip and halts the timer.
            window.dispose();
            stop();
        }
    }

    final class MatlabShutdownListener implements GlobalEventListener {
        public void actionPerformed(String s) {
            // Shutdown events may arrive off the event dispatch thread, so stop() is queued onto
            // it with invokeLater.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    stop();
                }
            });
        }
    }
}
