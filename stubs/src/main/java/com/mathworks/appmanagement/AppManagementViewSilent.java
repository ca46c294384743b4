/*
 * Stand-in for the host's app installer view that shows nothing while installing.
 */
package com.mathworks.appmanagement;

public class AppManagementViewSilent {
}
