package com.mathworks.toolboxmanagement.desktop;

import com.mathworks.util.PlatformInfo;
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
 * A transparency fader for widgets.
 */
public final class Fader {
  /**
   * Both are floats so FRAME_INTERVAL / FADE_TIME is 25 / 5000 = 0.005 opacity per tick. Fading
   * from 0.999 to below 0.05 takes about 190 ticks, roughly 4.75 s.
   */
  private final float FRAME_INTERVAL = 25; // ms
  private final float FADE_TIME = 5000;
  private final BalloonToolTip toolTip;
  private final Timer timer;
  private final GlobalEventListener matlabShutdownListener;

  public Fader(BalloonToolTip toolTip) {
    this.toolTip = toolTip;
    this.timer = new Timer((int) FRAME_INTERVAL, null);
    this.matlabShutdownListener = new MatlabShutdownListener();
  }

  /**
   * Starts a fade out of the internal component. When the fade out completes, the component
   * is closed. Call Fader.reset to abort a fade. Fading is only possible on OSes that
   * support setting window-level opacity. On OSes that do not support it, the
   * balloon tooltip will stay for the number of milliseconds specified by {@code FADE_TIME},
   * and then dispose itself.
   */
  public void fade() {
    // Registered so a shutdown mid-fade still cleans up the tooltip. stop() removes it again.
    GlobalEventManager.addListener("shutdown", matlabShutdownListener);
    if (isTranslucencySupported()) {
      // Each tick reads the current opacity back and subtracts from it, so the fade starts from
      // this value.
      setWindowOpacity(0.999f);
      timer.addActionListener(new FadeActionListener());
    } else {
      // Without translucency, the first tick comes after FADE_TIME and the listener disposes the
      // dialog.
      timer.setInitialDelay((int) FADE_TIME);
      timer.addActionListener(new NonFadeActionListener(toolTip.getDialog()));
    }
    // restart drops any pending tick and waits the initial delay again.
    timer.restart();
  }

  /**
   * Reset a transparency fade to it's initial state and stop the timer.
   */
  public void reset() {
    // Removing every listener lets a later fade() add exactly one new listener, rather than
    // stacking ticks.
    for (ActionListener listener : timer.getActionListeners()) {
      timer.removeActionListener(listener);
      timer.stop();
      if (isTranslucencySupported()) {
        setWindowOpacity(1f);
      }
    }
  }

  private void setWindowOpacity(float opacity) {
    // isVersion9AndAbove selects between com.sun.awt.AWTUtilities and Window.setOpacity.
    // getOpacity makes the same choice.
    if (!PlatformInfo.isVersion9AndAbove()) {
      AWTUtilities.setWindowOpacity(toolTip.getDialog(), opacity);
    } else {
      toolTip.getDialog().setOpacity(opacity);
    }
  }

  private boolean isTranslucencySupported() {
    return GraphicsEnvironment
      .getLocalGraphicsEnvironment()
      .getDefaultScreenDevice()
      .isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT);
  }

  private float getOpacity() {
    float opacity;
    if (!PlatformInfo.isVersion9AndAbove()) {
      opacity =  AWTUtilities.getWindowOpacity(toolTip.getDialog());
    } else {
      opacity = toolTip.getDialog().getOpacity();
    }
    return opacity;
  }

  /**
   * Runs on the Swing thread, either from a timer tick or through invokeLater on shutdown.
   */
  void stop() {
    GlobalEventManager.removeListener(matlabShutdownListener);
    toolTip.cleanup();
    timer.stop();
  }

  // Lowers the tooltip opacity on each tick and stops once it is nearly transparent
  final class FadeActionListener implements ActionListener {
    @Override
    public void actionPerformed(final ActionEvent e) {
      float opacity = getOpacity() - (FRAME_INTERVAL / FADE_TIME);
      // Stops below 0.05 instead of stepping further, so opacity is never set to zero or a
      // negative value.
      if (opacity < 0.05) {
        stop();
      } else {
        setWindowOpacity(opacity);
      }
    }
  }

  final class NonFadeActionListener implements  ActionListener {
    private Window window;

    NonFadeActionListener(final Window window) {
      this.window = window;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
      window.dispose();
      stop();
    }
  }

  final class MatlabShutdownListener implements GlobalEventListener {
    @Override
    public void actionPerformed(String eventName) {
      // The shutdown event is handed to the Swing thread, so tooltip cleanup and timer stop happen
      // there.
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          stop();
        }
      });
    }
  }
}
