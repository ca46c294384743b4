/*
 * Stand-in for the host's request to open a web page in the add-ons window. Only the type is
 * used here.
 */
package com.mathworks.addons_common;

public final class OpenUrlMessage {
}
