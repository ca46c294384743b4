/*
 * Stand-in for the host's contract of a registration point: the host enables it for each
 * installed add-on folder and disables it when the add-on goes away.
 */
package com.mathworks.registration_point_api;

import java.nio.file.Path;

public interface RegistrationPoint {

    void enable(Path installedAddonFolder);

    void disable(Path installedAddonFolder);
}
