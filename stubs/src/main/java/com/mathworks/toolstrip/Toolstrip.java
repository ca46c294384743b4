/*
 * Stand-in for the host desktop's toolstrip (the host is not part of this project): a row of
 * buttons whose current tab is "home", holding the Add-Ons button.
 */
package com.mathworks.toolstrip;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.FlowLayout;

public class Toolstrip {

    private final JPanel fComponent = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    private final JButton fAddOnsButton = new JButton("Add-Ons");

    public Toolstrip() {
        fAddOnsButton.setName("home_toolset:add_ons");
        fComponent.add(fAddOnsButton);
    }

    public String getCurrentTab() {
        return "home";
    }

    public JComponent getComponent() {
        return fComponent;
    }

    /** The button at the end of a path such as {"home", "environment", "home_toolset:add_ons"}, or null when none. */
    public JComponent getButton(String name) {
        return fAddOnsButton.getName().equals(name) ? fAddOnsButton : null;
    }
}
