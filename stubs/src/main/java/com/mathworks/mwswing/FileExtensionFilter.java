/*
 * Stand-in for the host's file-dialog filter (the host is not part of this project): a
 * FileFilter that accepts the files with one extension.
 */
package com.mathworks.mwswing;

import javax.swing.filechooser.FileFilter;
import java.io.File;
import java.util.Locale;

public class FileExtensionFilter extends FileFilter {

    private final String fDescription;
    private final String fSuffix;
    private final boolean fAcceptFolders;

    /**
     * @param description   the text the dialog shows for this filter
     * @param extension     the extension without its dot, e.g. "mltbx" (matched ignoring case)
     * @param acceptFolders whether folders are accepted too, so a dialog can browse through them
     */
    public FileExtensionFilter(String description, String extension, boolean acceptFolders) {
        fDescription = description;
        fSuffix = "." + extension.toLowerCase(Locale.ROOT);
        fAcceptFolders = acceptFolders;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return fAcceptFolders;
        }
        return file.getName().toLowerCase(Locale.ROOT).endsWith(fSuffix);
    }

    @Override
    public String getDescription() {
        return fDescription;
    }
}
