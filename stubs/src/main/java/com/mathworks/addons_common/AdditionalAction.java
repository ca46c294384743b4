/*
 * Stand-in for the host's extra action of an installed add-on (an entry the add-ons manager
 * offers beside the usual ones).
 */
package com.mathworks.addons_common;

public interface AdditionalAction {

    String getName();

    void perform();
}
