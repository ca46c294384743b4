/*
 * Stand-in for the host file browser's detail panel: the component describing a selected file.
 */
package com.mathworks.matlab.api.explorer;

import javax.swing.JComponent;

public interface DetailPanel {
    JComponent getComponent();

    Status getLoadStatus();

    boolean isScrollBarNeeded();
}
