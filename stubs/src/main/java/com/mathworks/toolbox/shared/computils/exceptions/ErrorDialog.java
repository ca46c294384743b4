/*
 * Stand-in for the host's shared error dialog (the host is not part of this project): a modeless
 * dialog holding an error-message option pane with an OK button, so showing it blocks no thread.
 */
package com.mathworks.toolbox.shared.computils.exceptions;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.Window;

public class ErrorDialog extends JDialog {

    public ErrorDialog(String message, Component parent) {
        this("Error", message, parent);
    }

    public ErrorDialog(String title, String message, Component parent) {
        super(parent instanceof Window ? (Window) parent
                : parent == null ? null : SwingUtilities.getWindowAncestor(parent),
                title, ModalityType.MODELESS);
        JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE);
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

    /** Shows the dialog, titled with what getTitle returns (a subclass may supply its own title). */
    @Override
    @SuppressWarnings("deprecation")
    public void show() {
        setTitle(getTitle());
        super.show();
    }
}
