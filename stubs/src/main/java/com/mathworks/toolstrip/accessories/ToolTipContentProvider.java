/*
 * Stand-in for the host's toolstrip tooltip hook (the host is not part of this project): an action
 * may carry one of these to supply its tooltip.
 */
package com.mathworks.toolstrip.accessories;

import javax.swing.JComponent;

public interface ToolTipContentProvider {

    /** The component shown as the tooltip. */
    JComponent getToolTipContent();
}
