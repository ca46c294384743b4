/*
 * Stand-in for the host's desktop client that shows the add-ons manager.
 */
package com.mathworks.addons;

import java.awt.Component;

public interface AddonsViewClient {

    Component getAddonsViewComponent();
}
