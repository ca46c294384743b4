/*
 * Stand-in for the host's handler of a click on an add-on's install notification in the online
 * variant; each add-on type provides one.
 */
package com.mathworks.addons_common.notificationframework;

public interface BalloonTooltipNotificationClickedCallback {

    String addOnTypeServiced();

    void perform(String guid);
}
