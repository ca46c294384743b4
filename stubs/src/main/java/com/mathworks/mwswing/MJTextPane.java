/*
 * Stand-in for the host's Swing text pane (the host is not part of this project): a plain JTextPane.
 */
package com.mathworks.mwswing;

import javax.swing.JTextPane;

public class MJTextPane extends JTextPane {

    public MJTextPane() {
        super();
    }
}
