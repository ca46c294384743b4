/*
 * Stand-in for the host's names of its add-on desktop clients.
 */
package com.mathworks.addons;

public enum ViewClientName {
    ADDONS_MANAGER
}
