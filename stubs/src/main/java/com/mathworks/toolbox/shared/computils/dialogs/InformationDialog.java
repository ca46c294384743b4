/*
 * Stand-in for the host's shared information dialog (the host is not part of this project): a
 * modeless dialog holding an information-message option pane with an OK button, so showing it
 * blocks no thread.
 */
package com.mathworks.toolbox.shared.computils.dialogs;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.Window;

public class InformationDialog extends JDialog {

    public InformationDialog(String title, String text, Component parent) {
        super(parent instanceof Window ? (Window) parent
                : parent == null ? null : SwingUtilities.getWindowAncestor(parent),
                title, ModalityType.MODELESS);
        JOptionPane pane = new JOptionPane(text, JOptionPane.INFORMATION_MESSAGE);
        // OK (or any choice) closes the dialog.
        pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, event -> {
            if (event.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
                dispose();
            }
        });
        setContentPane(pane);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(parent);
    }
}
