/*
 * Stand-in for the host's writer of the search path entries that installed add-ons contribute: it
 * puts folders on the host's search path or takes them off, and keeps the path file that lists the
 * folders of all installed add-ons of one kind (the host reads that file at its next start).
 * Subclasses say where the path file is and which folders it lists.
 */
package com.mathworks.addons_search_path_writer;

import com.mathworks.jmi.MatlabPath;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class AddonsSearchPath {

    /** The path file for add-ons installed under {@code installationFolder}. */
    protected abstract Path getPathFileLocation(Path installationFolder) throws Exception;

    /** The folders of all installed add-ons of this kind. */
    protected abstract Set<Path> collectFoldersForSearchPath() throws Exception;

    /**
     * Puts {@code folders} on the path and rewrites the path file.
     *
     * @return false when that failed
     */
    public boolean add(Path installationFolder, Set<Path> folders) {
        try {
            putOnPath(toStrings(folders));
            addFoldersToSearchPathFile(installationFolder, folders);
            return true;
        } catch (Exception e) {
            System.err.println("could not add " + folders + " to the path: " + e);
            return false;
        }
    }

    /**
     * Takes {@code folders} off the path and rewrites the path file without them.
     *
     * @return false when that failed
     */
    public boolean remove(Path installationFolder, Set<Path> folders) {
        try {
            takeOffPath(toStrings(folders));
            writePathFile(installationFolder, Set.of(), folders);
            return true;
        } catch (Exception e) {
            System.err.println("could not remove " + folders + " from the path: " + e);
            return false;
        }
    }

    /**
     * Rewrites the path file only, with {@code folders} in it (they may belong to an add-on whose
     * installation is not finished, so that {@link #collectFoldersForSearchPath()} misses them).
     */
    protected void addFoldersToSearchPathFile(Path installationFolder, Set<Path> folders) throws Exception {
        writePathFile(installationFolder, folders, Set.of());
    }

    /** Rewrites the path file only, from the installed add-ons. */
    protected void updateSearchPathFile(Path installationFolder) throws Exception {
        writePathFile(installationFolder, Set.of(), Set.of());
    }

    /** Puts entries on the host's search path; {@link AddonsJavaPath} uses the Java class path. */
    void putOnPath(List<String> entries) {
        MatlabPath.addToPath(entries);
    }

    void takeOffPath(List<String> entries) {
        MatlabPath.removeFromPath(entries);
    }

    /** Writes the collected folders plus {@code added} less {@code removed}, one per line. */
    private void writePathFile(Path installationFolder, Collection<Path> added, Collection<Path> removed)
            throws Exception {
        Set<Path> folders = new LinkedHashSet<>(collectFoldersForSearchPath());
        folders.addAll(added);
        folders.removeAll(removed);
        Path pathFile = getPathFileLocation(installationFolder);
        if (pathFile.getParent() != null) {
            Files.createDirectories(pathFile.getParent());
        }
        Files.write(pathFile, toStrings(folders));
    }

    private static List<String> toStrings(Collection<Path> folders) {
        List<String> strings = new ArrayList<>();
        for (Path folder : folders) {
            strings.add(folder.toString());
        }
        return strings;
    }
}
