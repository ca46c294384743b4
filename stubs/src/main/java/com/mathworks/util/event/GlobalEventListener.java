/*
 * Stand-in for the host's global event listener: told the name of each event it listens to.
 */
package com.mathworks.util.event;

public interface GlobalEventListener {
    void actionPerformed(String eventName);
}
