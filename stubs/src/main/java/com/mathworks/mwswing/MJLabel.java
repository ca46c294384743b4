/*
 * Stand-in for the host's Swing label (the host is not part of this project): a plain JLabel.
 */
package com.mathworks.mwswing;

import javax.swing.Icon;
import javax.swing.JLabel;

public class MJLabel extends JLabel {

    public MJLabel() {
        super();
    }

    public MJLabel(String text) {
        super(text);
    }

    public MJLabel(Icon icon) {
        super(icon);
    }
}
