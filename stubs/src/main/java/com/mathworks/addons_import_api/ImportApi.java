/*
 * Stand-in for the host's contract for importing add-ons of one kind (e.g. from a legacy folder).
 */
package com.mathworks.addons_import_api;

import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.Future;

public interface ImportApi {

    boolean isFileSupported(Path filePath);

    Set<Path> getLegacyAddOnsFiles() throws Exception;

    Future<InstallCompletionStatus> importAddOn(Path filePath) throws Exception;
}
