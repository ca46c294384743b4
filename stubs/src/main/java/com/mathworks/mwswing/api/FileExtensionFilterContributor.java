/*
 * Stand-in for the host's registration interface for file-dialog filters (the host is not part of
 * this project).
 */
package com.mathworks.mwswing.api;

import com.mathworks.mwswing.FileExtensionFilter;

import java.util.List;

public interface FileExtensionFilterContributor {

    /** Where a contributor's filters rank among the others. */
    enum FileFilterPriority {
        CORE_PRODUCT
    }

    FileFilterPriority getPriority();

    /** The extensions (without dot) the contributor adds to the product's own filter. */
    List<String> getProductFilterExtensions();

    /** The filters the contributor adds to file dialogs. */
    List<FileExtensionFilter> getDialogFilters();
}
