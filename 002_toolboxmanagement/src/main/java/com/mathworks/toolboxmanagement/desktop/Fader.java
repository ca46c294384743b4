/*
 * Fades a balloon tooltip dialog out after it is shown, or disposes it after a delay when the
 * screen lacks window translucency. fade registers a shutdown listener and starts a Swing timer.
 * In translucent mode, each 25 ms tick lowers the opacity until it drops below 0.05, then stop
 * runs. reset removes the timer listeners and restores full opacity, so a hover can pause the fade
 * and a later fade can start it again. stop unregisters the shutdown listener, cleans up the
 * tooltip and halts the timer.
 */
package com.mathworks.toolboxmanagement.desktop;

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

/**
 * Handle the details of fading the GUI element away after a timeout
 */
public final class Fader {
    /**
     * Timer period in milliseconds, kept as a float so the per-tick opacity step divides without
     * integer truncation.
     */
    private final float FRAME_INTERVAL = 25.0f;
    private final float FADE_TIME = 5000.0f;
    
    private final BalloonToolTip toolTip;
    private final Timer timer;
    private final GlobalEventListener matlabShutdownListener;

    public Fader(BalloonToolTip toolTip) {
        this.toolTip = toolTip;

        this.timer = new Timer((int) FRAME_INTERVAL, null);
        matlabShutdownListener = new MatlabShutdownListener();
    }
    
    public void fade() {
        // Listen for MATLAB shutting down, so the tooltip gets cleaned up
        GlobalEventManager.addListener("shutdown", matlabShutdownListener);

        if (isTranslucencySupported()) {
            // The fade starts just below full opacity. Each tick removes 0.005, so about 190
            // ticks, near 4.75 s, pass before stop.
            setWindowOpacity(0.999f);
            // Each call adds a listener; reset removes all of them, which keeps one active across
            // hover pairs.
            timer.addActionListener(new FadeActionListener());
        } else {
            // Without translucency there is no gradual fade. The first tick, after FADE_TIME ms,
            // disposes the dialog.
            timer.setInitialDelay((int) FADE_TIME);
            timer.addActionListener(new NonFadeActionListener(toolTip.getDialog()));
        }

        timer.restart(); // Allow for fade() called multiple times on the one Fader!
    }

    public void reset() {
        // Stopping the timer and restoring opacity happen inside the loop, so with no listeners
        // attached neither step runs.
        for (ActionListener temp : timer.getActionListeners()) {
            timer.removeActionListener(temp);
            timer.stop();
            if (isTranslucencySupported()) {
                setWindowOpacity(1.0f);
            }
        }
    }

    private void setWindowOpacity(float value) {
        AWTUtilities.setWindowOpacity(toolTip.getDialog(), value);
    }

    private boolean isTranslucencySupported() {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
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
        @Override
        public void actionPerformed(ActionEvent e) {
            // 25 / 5000 = 0.005 opacity lost per tick.
            final float factor = FRAME_INTERVAL / FADE_TIME;

            float newOpacity = getOpacity() - factor;
            // Below 0.05 the tooltip is cleaned up rather than dimmed further.
            if (newOpacity < 0.05) {
                stop();
            } else {
                setWindowOpacity(newOpacity);
            }
        }
    }

    final class NonFadeActionListener implements ActionListener {
        private Window window;

        NonFadeActionListener(Window window) {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The dialog is disposed before stop also cleans up the tooltip and halts the timer.
            window.dispose();
            stop();
        }
    }

    final class MatlabShutdownListener implements GlobalEventListener {
        public void actionPerformed(String eventName) {
            // stop touches Swing components, so it is queued onto the Event Dispatch Thread.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            });
        }
    }
}
