/*
 * Adds an installed add-on's folder to the message catalog, or removes it, by submitting a MATLAB
 * function call. Nothing is submitted unless the folder has resources support. Any exception from
 * the check or the submission is logged and not propagated.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.mvm.context.MvmContext;
import com.mathworks.mvm.exec.MatlabFevalRequest;
import com.mathworks.registration_point_api.RegistrationPoint;
import com.mathworks.resources_folder.ResourcesFolderUtils;
import com.mathworks.util.Log;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

public class MessageCatalogRegistrationPoint implements RegistrationPoint {

    @Override
    public void enable(@NotNull Path installedAddonFolder) {
        try {
            if (ResourcesFolderUtils.hasResourcesSupport(installedAddonFolder)) {
                executeResourceCommand("matlab.internal.addons.addToMessageCatalog", installedAddonFolder);
            }
        } catch (Exception e) {
            Log.logException(e);
        }
    }

    @Override
    public void disable(@NotNull Path installedAddonFolder) {
        try {
            if (ResourcesFolderUtils.hasResourcesSupport(installedAddonFolder)) {
                executeResourceCommand("matlab.internal.addons.removeFromMessageCatalog", installedAddonFolder);
            }
        } catch (Exception e) {
            Log.logException(e);
        }
    }

    private static void executeResourceCommand(String command, Path installFolder) throws Exception {
        MvmContext context = MvmContext.get();
        // The request asks for zero outputs and passes the folder's absolute path as its only
        // argument.
        MatlabFevalRequest request = new MatlabFevalRequest(command, 0, new Object[]{installFolder.toFile().getAbsolutePath()});
        // The submission's result is not awaited here.
        context.getExecutor().submit(request);
    }

}
