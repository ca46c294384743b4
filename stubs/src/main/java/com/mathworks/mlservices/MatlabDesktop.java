/*
 * Stand-in for the host's desktop: it keeps the clients (tool windows) registered under a name.
 */
package com.mathworks.mlservices;

import java.util.HashMap;
import java.util.Map;

public final class MatlabDesktop {

    private final Map<String, Object> fClients = new HashMap<>();

    MatlabDesktop() {
    }

    /** For the host: registers a client under a name, replacing any client of that name. */
    public synchronized void addClient(String name, Object client) {
        fClients.put(name, client);
    }

    /** Returns the client registered under the name, or null. */
    public synchronized Object getClientByName(String name) {
        return fClients.get(name);
    }
}
