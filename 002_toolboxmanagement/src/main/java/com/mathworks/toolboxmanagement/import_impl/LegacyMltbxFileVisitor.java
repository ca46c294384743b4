/*
 * Collects, during a file-tree walk, every file whose extension is "mltbx" in any letter case,
 * keeping the order in which the walk reached them. Directories use the SimpleFileVisitor
 * defaults, so every subfolder is entered.
 */
package com.mathworks.toolboxmanagement.import_impl;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;

final class LegacyMltbxFileVisitor extends SimpleFileVisitor<Path>
{
    /**
     * LinkedHashSet keeps the visit order and drops a path reported twice.
     */
    private final Set<Path> files = new LinkedHashSet<>();

    @Override
    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException
    {
        // The superclass call rejects null arguments.
        super.visitFile(file, attrs);
        final String fileNameExtension = FilenameUtils.getExtension(file.getFileName().toString());
        if (fileNameExtension.equalsIgnoreCase("mltbx"))
        {
            files.add(file);
        }
        return FileVisitResult.CONTINUE;
    }

    Set<Path> getFiles()
    {
        // A read-only view backed by the live set, so files added by a later walk show through it.
        return Collections.unmodifiableSet(files);
    }
}
