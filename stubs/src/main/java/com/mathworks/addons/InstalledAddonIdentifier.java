/*
 * Stand-in for the host's identifier of an installed add-on, as add-on managers report it.
 */
package com.mathworks.addons;

import java.util.Objects;

public final class InstalledAddonIdentifier {

    private final String fIdentifier;

    public InstalledAddonIdentifier(String identifier) {
        fIdentifier = identifier;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof InstalledAddonIdentifier
                && Objects.equals(fIdentifier, ((InstalledAddonIdentifier) other).fIdentifier);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(fIdentifier);
    }

    @Override
    public String toString() {
        return fIdentifier;
    }
}
