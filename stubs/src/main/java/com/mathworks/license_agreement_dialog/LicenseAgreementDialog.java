/*
 * Stand-in for the host's licence agreement dialog (the host is not part of this project): shows
 * a licence text with Accept and Decline buttons; Accept runs the given task, Decline runs nothing.
 */
package com.mathworks.license_agreement_dialog;

import com.mathworks.addons_import_api.InstallCompletionStatus;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

public class LicenseAgreementDialog {

    private final Frame fParent;
    private final String fTitle;
    private final String fLicenseText;
    private final Callable<Future<InstallCompletionStatus>> fTaskIfAgreed;
    private final boolean fSynchronous;
    private final CountDownLatch fClosed = new CountDownLatch(1);
    private volatile boolean fAccepted;

    public LicenseAgreementDialog(Frame parent, String title, String licenseText,
                                  Callable<Future<InstallCompletionStatus>> taskIfAgreed) {
        this(parent, title, licenseText, taskIfAgreed, false);
    }

    /**
     * @param synchronous when true, show() returns only after the user has answered and, on
     *                    Accept, the task's installation has finished
     */
    public LicenseAgreementDialog(Frame parent, String title, String licenseText,
                                  Callable<Future<InstallCompletionStatus>> taskIfAgreed, boolean synchronous) {
        fParent = parent;
        fTitle = title;
        fLicenseText = licenseText;
        fTaskIfAgreed = taskIfAgreed;
        fSynchronous = synchronous;
    }

    /**
     * Shows the dialog. Not synchronous: the dialog is modeless, show() returns at once and Accept
     * runs the task on the event dispatch thread. Synchronous: the dialog is modal and show() waits
     * for the answer, then on Accept runs the task on the calling thread and waits for its Future.
     */
    public void show() {
        if (!fSynchronous) {
            if (SwingUtilities.isEventDispatchThread()) {
                createDialog().setVisible(true);
            } else {
                SwingUtilities.invokeLater(() -> createDialog().setVisible(true));
            }
            return;
        }
        if (SwingUtilities.isEventDispatchThread()) {
            // A modal dialog keeps events flowing while this call waits for it to close.
            createDialog().setVisible(true);
        } else {
            SwingUtilities.invokeLater(() -> createDialog().setVisible(true));
            try {
                fClosed.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        if (fAccepted) {
            runTask(true);
        }
    }

    private JDialog createDialog() {
        final JDialog dialog = new JDialog(fParent, fTitle, fSynchronous);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Any way of closing (Accept, Decline, the window's close box) ends the wait.
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                fClosed.countDown();
            }
        });

        JTextArea text = new JTextArea(fLicenseText);
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        text.setCaretPosition(0);
        JScrollPane scrollPane = new JScrollPane(text);
        scrollPane.setPreferredSize(new Dimension(520, 360));

        JButton accept = new JButton("Accept");
        accept.setName("accept");
        accept.addActionListener(e -> {
            fAccepted = true;
            dialog.dispose();
            if (!fSynchronous) {
                runTask(false);
            }
        });
        JButton decline = new JButton("Decline");
        decline.setName("decline");
        decline.addActionListener(e -> dialog.dispose());

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(accept);
        buttons.add(decline);

        JPanel content = new JPanel(new BorderLayout(0, 10));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(scrollPane, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        dialog.setContentPane(content);
        dialog.pack();
        dialog.setLocationRelativeTo(fParent);
        return dialog;
    }

    private void runTask(boolean waitForResult) {
        try {
            Future<InstallCompletionStatus> future = fTaskIfAgreed.call();
            if (waitForResult && future != null) {
                future.get();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            System.err.println("The task run after the licence was accepted failed: " + e);
            e.printStackTrace();
        }
    }
}
