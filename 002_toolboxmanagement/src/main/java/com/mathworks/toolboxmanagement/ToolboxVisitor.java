package com.mathworks.toolboxmanagement;

import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

/**
 * Walks a toolbox's code folder and collects the paths of its code files; each starts with the
 * walked folder's path, so they are absolute when that folder is.
 */
class ToolboxVisitor extends SimpleFileVisitor<Path> {

    private static final String[] CODE_FILE_EXTENSIONS = {"m", "mlx", "mlapp", "p"};

    private final ArrayList<String> matlabCodeFilesPath = new ArrayList<>();

    @Override
    public FileVisitResult visitFile(final Path file, final BasicFileAttributes attributes) {
        if (FilenameUtils.isExtension(file.getFileName().toString(), CODE_FILE_EXTENSIONS)) {
            matlabCodeFilesPath.add(file.toString());
        }
        return FileVisitResult.CONTINUE;
    }

    ArrayList<String> getMatlabCodeFilesPath() {
        return matlabCodeFilesPath;
    }
}
