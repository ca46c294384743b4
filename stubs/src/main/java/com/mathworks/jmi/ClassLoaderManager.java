/*
 * Stand-in for the host's Java class path manager (the host is not part of this project): it keeps
 * the dynamic class path entries in memory.
 */
package com.mathworks.jmi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ClassLoaderManager {

    private static final ClassLoaderManager sInstance = new ClassLoaderManager();

    private final List<String> fEntries = new ArrayList<>();

    private ClassLoaderManager() {
    }

    public static ClassLoaderManager getClassLoaderManager() {
        return sInstance;
    }

    public synchronized String[] getClassPath() {
        return fEntries.toArray(new String[0]);
    }

    public synchronized void addToClassPath(Collection<String> entries) {
        fEntries.removeAll(entries);
        fEntries.addAll(entries);
    }

    public synchronized void removeFromClassPath(Collection<String> entries) {
        fEntries.removeAll(entries);
    }
}
