package com.mathworks.toolboxmanagement;

import java.io.IOException;

/**
 * Thrown when no installed toolbox has the requested identifier.
 */
public class ToolboxPathNotFoundException extends IOException {

    public ToolboxPathNotFoundException(final String message) {
        super(message);
    }
}
