/*
 * Stand-in for the host's Swing button (the host is not part of this project): a plain JButton.
 */
package com.mathworks.mwswing;

import javax.swing.JButton;

public class MJButton extends JButton {

    public MJButton(String text) {
        super(text);
    }
}
