/*
 * Stand-in for the host's search path (the host is not part of this project): it keeps the
 * search path entries and the current folder in memory, so callers can change and read them back.
 */
package com.mathworks.jmi;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class MatlabPath {

    private static final List<String> sEntries = new ArrayList<>();
    private static File sCurrentDirectory = new File(System.getProperty("user.dir"));

    private MatlabPath() {
    }

    public static synchronized List<PathEntry> getPathEntries() {
        List<PathEntry> entries = new ArrayList<>();
        for (String entry : sEntries) {
            entries.add(new PathEntry(new File(entry)));
        }
        return entries;
    }

    /** Puts folders at the top of the search path, as the host's addpath does. */
    public static synchronized void addToPath(Collection<String> folders) {
        sEntries.removeAll(folders);
        sEntries.addAll(0, folders);
    }

    public static synchronized void removeFromPath(Collection<String> folders) {
        sEntries.removeAll(folders);
    }

    public static synchronized void setCurrentDirectory(File folder) {
        sCurrentDirectory = folder;
        System.out.println("host current folder: " + folder);
    }

    public static synchronized File getCurrentDirectory() {
        return sCurrentDirectory;
    }

    public static final class PathEntry {
        private final File fResolvedPath;

        PathEntry(File resolvedPath) {
            fResolvedPath = resolvedPath;
        }

        public File getCurrentlyResolvedPath() {
            return fResolvedPath;
        }
    }
}
