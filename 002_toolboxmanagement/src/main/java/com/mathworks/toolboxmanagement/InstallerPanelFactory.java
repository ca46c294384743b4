/*
 * Builds panels whose layout gap, in pixels, is given by the caller.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.mwswing.MJPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

final class InstallerPanelFactory {
    private InstallerPanelFactory() {
    }

    static MJPanel getNewBorderLayoutPanelWithGapInPixels(int gap) {
        // The same gap is used horizontally and vertically between regions.
        BorderLayout layoutManager = new BorderLayout(gap, gap);
        return new MJPanel(layoutManager);
    }

    static MJPanel getNewFlowLayoutPanelWithGapInPixels(int gap) {
        // The gap is used both between components and at the edges.
        FlowLayout layoutManager = new FlowLayout(FlowLayout.CENTER, gap, gap);
        return new MJPanel(layoutManager);
    }
}
