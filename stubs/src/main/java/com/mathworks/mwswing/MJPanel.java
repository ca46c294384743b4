/*
 * Stand-in for the host's Swing panel (the host is not part of this project): a plain JPanel.
 */
package com.mathworks.mwswing;

import javax.swing.JPanel;
import java.awt.LayoutManager;

public class MJPanel extends JPanel {

    public MJPanel() {
        super();
    }

    public MJPanel(LayoutManager layout) {
        super(layout);
    }
}
