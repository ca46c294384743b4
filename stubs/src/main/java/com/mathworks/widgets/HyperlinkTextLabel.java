/*
 * Stand-in for the host's HTML text label (the host is not part of this project): a read-only
 * JEditorPane that renders its text as HTML in the label font.
 */
package com.mathworks.widgets;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.UIManager;

public class HyperlinkTextLabel {

    private final JEditorPane fPane = new JEditorPane("text/html", "");

    public HyperlinkTextLabel() {
        this("");
    }

    public HyperlinkTextLabel(String html) {
        fPane.setEditable(false);
        fPane.setOpaque(false);
        fPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        fPane.setFont(UIManager.getFont("Label.font"));
        setText(html);
    }

    /** The component to add to a container; it is the HTML pane itself. */
    public JComponent getComponent() {
        return fPane;
    }

    public JEditorPane getHTMLPane() {
        return fPane;
    }

    public void setText(String html) {
        fPane.setText(html);
    }
}
