/*
 * Stand-in for the host's writer of the Java class path entries that installed add-ons
 * contribute: it works like AddonsSearchPath, on the host's Java class path instead.
 */
package com.mathworks.addons_search_path_writer;

import com.mathworks.jmi.ClassLoaderManager;

import java.util.List;

public abstract class AddonsJavaPath extends AddonsSearchPath {

    @Override
    void putOnPath(List<String> entries) {
        ClassLoaderManager.getClassLoaderManager().addToClassPath(entries);
    }

    @Override
    void takeOffPath(List<String> entries) {
        ClassLoaderManager.getClassLoaderManager().removeFromClassPath(entries);
    }
}
