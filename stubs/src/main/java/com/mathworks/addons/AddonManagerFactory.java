/*
 * Stand-in for the host's registry of add-on managers: the host registers one manager per add-on
 * type, and callers look it up by that type.
 */
package com.mathworks.addons;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AddonManagerFactory {

    private static final Map<String, AddonManager> sManagers = new ConcurrentHashMap<>();

    private AddonManagerFactory() {
    }

    /** Called by the host to make {@code manager} the one serving add-ons of {@code addonType}. */
    public static void registerImplementor(String addonType, AddonManager manager) {
        sManagers.put(addonType, manager);
    }

    /** @throws IllegalArgumentException when no manager is registered for {@code addonType} */
    public static AddonManager getImplementorFor(String addonType) {
        AddonManager manager = sManagers.get(addonType);
        if (manager == null) {
            throw new IllegalArgumentException("No add-on manager registered for type: " + addonType);
        }
        return manager;
    }
}
