/*
 * Stand-in for the host's Swing dialog (the host is not part of this project): a plain JDialog.
 */
package com.mathworks.mwswing;

import javax.swing.JDialog;
import java.awt.Frame;

public class MJDialog extends JDialog {

    public MJDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }
}
