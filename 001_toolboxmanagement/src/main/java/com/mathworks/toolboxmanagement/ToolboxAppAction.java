package com.mathworks.toolboxmanagement;

import com.mathworks.jmi.CompletionObserver;
import com.mathworks.jmi.Matlab;
import com.mathworks.mwswing.GlobalCursor;
import com.mathworks.mwswing.MJAbstractAction;
import com.mathworks.mwswing.WindowUtils;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;

/**
 * Action for Apps associated with toolboxes. This action evaluates the App's entry point.
 */
public class ToolboxAppAction extends MJAbstractAction {
    /**
     * One evaluator shared by all instances.
     */
    private static Matlab sMatlabEvaluator = new Matlab();

    private String fEntryPoint;

    public ToolboxAppAction(String entryPoint) {
        fEntryPoint = entryPoint;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        Window targetWindow = null;
        final Object source = e.getSource();
        // Show the wait cursor while the App is loading
        if (source instanceof Component) {
            targetWindow = WindowUtils.getTopmostWindow((Component)source);
        }
        // When no window is found, no wait cursor is set and the observer gets null, so it clears
        // nothing.
        if (targetWindow != null) {
            GlobalCursor.setWait(targetWindow, false);
        }
        // The cursor is cleared when completion is reported, whatever the status or error.
        sMatlabEvaluator.evalConsoleOutput(fEntryPoint, new ToolboxAppObserver(targetWindow));
    }

    /**
     * Observer for the MATLAB evaluation of the App.  Cancels waiting cursor
     * on the event dispatch thread.
     */
    private static class ToolboxAppObserver implements CompletionObserver, Runnable {
        private Window fWindow;

        ToolboxAppObserver(final Window window) {
            fWindow = window;
        }

        public void completed(final int status, final Object errStack) {
            // Posting this observer runs the cursor reset on the event dispatch thread, whichever
            // thread reports completion.
            EventQueue.invokeLater(this);
        }

        @Override
        public void run() {
            if (fWindow != null) {
                GlobalCursor.clear(fWindow);
            }
        }
    }
}
