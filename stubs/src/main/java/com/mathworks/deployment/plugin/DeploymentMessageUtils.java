/*
 * Stand-in for the host's packaging message catalog: the messages of the compatibility dialog.
 */
package com.mathworks.deployment.plugin;

import java.util.Map;
import java.util.MissingResourceException;

public final class DeploymentMessageUtils {

    /**
     * This stub holds only the two compatibility-dialog messages, so any other key throws
     * MissingResourceException here.
     */
    private static final Map<String, String> sMessages = Map.of(
            "toolbox.installation.compatibility.intro",
            "This toolbox does not support this release or platform. Install it anyway?",
            "toolbox.installation.compatibility.title",
            "Toolbox Compatibility");

    private DeploymentMessageUtils() {
    }

    public static String getString(String key) {
        String message = sMessages.get(key);
        if (message == null) {
            throw new MissingResourceException("No message for " + key,
                    DeploymentMessageUtils.class.getName(), key);
        }
        return message;
    }
}
