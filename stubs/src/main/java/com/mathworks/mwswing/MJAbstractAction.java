/*
 * Stand-in for the host's Swing action base class (the host is not part of this project): a plain
 * AbstractAction.
 */
package com.mathworks.mwswing;

import javax.swing.AbstractAction;

public abstract class MJAbstractAction extends AbstractAction {

    protected MJAbstractAction() {
        super();
    }
}
