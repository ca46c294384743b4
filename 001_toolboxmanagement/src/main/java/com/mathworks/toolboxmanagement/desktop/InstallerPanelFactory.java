/*
 * Static helpers that each build an MJPanel whose layout uses a single pixel gap on both axes;
 * every MJPanel built in the metadata and notification builders comes from these two.
 */
package com.mathworks.toolboxmanagement.desktop;

import com.mathworks.mwswing.MJPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

/**
 * Util class to create panels
 * 
 */
public final class InstallerPanelFactory {

  private InstallerPanelFactory() {}

  public static MJPanel getNewBorderLayoutPanelWithGapInPixels(int gapInPixels) {
    BorderLayout layout = new BorderLayout(gapInPixels, gapInPixels);
    return new MJPanel(layout);
  }

  public static MJPanel getNewFlowLayoutPanelWithGapInPixels(int gapInPixels) {
    // The flow layout centers each row, and the gap is used both between components and as the
    // margin at the row edges.
    FlowLayout layout = new FlowLayout(FlowLayout.CENTER, gapInPixels, gapInPixels);
    return new MJPanel(layout);
  }
}
