/*
 * Runnable that builds an install notification for the given toolbox file and shows it; each run
 * creates a new notification.
 */
package com.mathworks.toolboxmanagement.tasks;

import com.mathworks.toolboxmanagement.desktop.InstallNotification;

import java.io.File;

/**
 * Helper class to show Install Toolbox Notification
 */
public final class NotificationCreationTask implements Runnable {
    
    private File toolboxFile;
    
    public NotificationCreationTask(final File toolboxFile){
        this.toolboxFile = toolboxFile;
    }
    
    @Override
    public void run() {
        new InstallNotification(toolboxFile).show();
    }   
}
