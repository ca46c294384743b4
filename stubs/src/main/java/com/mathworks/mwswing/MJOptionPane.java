/*
 * Stand-in for the host's option pane (the host is not part of this project): a plain JOptionPane,
 * whose static showMessageDialog/showConfirmDialog the callers use.
 */
package com.mathworks.mwswing;

import javax.swing.JOptionPane;

public class MJOptionPane extends JOptionPane {
}
