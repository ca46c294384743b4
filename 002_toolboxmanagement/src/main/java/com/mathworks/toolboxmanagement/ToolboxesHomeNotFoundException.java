package com.mathworks.toolboxmanagement;

/**
 * Thrown when the folder that holds the installed toolboxes does not exist.
 */
public class ToolboxesHomeNotFoundException extends Exception {

    public ToolboxesHomeNotFoundException(final String message) {
        super(message);
    }
}
