/*
 * Stand-in for the host file browser's action input: the entries selected when an action runs.
 */
package com.mathworks.matlab.api.explorer;

import java.util.List;

public interface ActionInput {
    List<FileSystemEntry> getSelection();
}
