/*
 * Stand-in for the host's desktop: it would give its named clients (tool windows); none of them,
 * the add-ons manager window included, is open here.
 */
package com.mathworks.mlservices;

public final class MatlabDesktop {

    MatlabDesktop() {
    }

    /** Returns the client open under the name, or null: no client is open here. */
    public Object getClientByName(String name) {
        return null;
    }
}
