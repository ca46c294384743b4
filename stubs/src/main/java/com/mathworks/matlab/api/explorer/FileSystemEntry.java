/*
 * Stand-in for an entry (file or folder) shown in the host's file browser.
 */
package com.mathworks.matlab.api.explorer;

public interface FileSystemEntry {
    FileLocation getLocation();
}
