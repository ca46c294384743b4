/*
 * Runnable that, when run, builds an install notification for the stored toolbox file and shows
 * it.
 */
package com.mathworks.toolboxmanagement;

import java.io.File;

final class NotificationCreationTask implements Runnable {

    private File toolboxFile;

    NotificationCreationTask(File toolboxFile) {
        this.toolboxFile = toolboxFile;
    }

    @Override
    public void run() {
        new InstallNotification(toolboxFile).show();
    }

}
