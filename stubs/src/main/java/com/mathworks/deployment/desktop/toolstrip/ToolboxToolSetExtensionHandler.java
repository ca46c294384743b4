/*
 * Stand-in for the host's handler of toolbox-specific entries in a toolset file. The stand-in
 * toolset format has no such entries, so it has nothing to handle.
 */
package com.mathworks.deployment.desktop.toolstrip;

public class ToolboxToolSetExtensionHandler {
}
