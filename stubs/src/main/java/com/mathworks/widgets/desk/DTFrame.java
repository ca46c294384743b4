/*
 * Stand-in for the host's desktop frame (the host is not part of this project): a real JFrame
 * with a toolstrip at its top.
 */
package com.mathworks.widgets.desk;

import com.mathworks.toolstrip.Toolstrip;

import javax.swing.JFrame;
import java.awt.BorderLayout;

public class DTFrame extends JFrame {

    private final Toolstrip fToolstrip = new Toolstrip();

    public DTFrame() {
        super("Desktop");
        getContentPane().add(fToolstrip.getComponent(), BorderLayout.NORTH);
        setSize(900, 600);
    }

    public Toolstrip getToolstrip() {
        return fToolstrip;
    }
}
