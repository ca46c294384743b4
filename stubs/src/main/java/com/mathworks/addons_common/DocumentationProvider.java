/*
 * Stand-in for the host's documentation hook of an installed add-on: the add-ons manager calls
 * it to show the add-on's documentation.
 */
package com.mathworks.addons_common;

public interface DocumentationProvider {

    void callback();
}
