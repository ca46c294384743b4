/*
 * Adds the mltbx extension to file dialogs, as a file filter at core-product priority with a
 * description taken from the resource bundle.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.mwswing.FileExtensionFilter;
import com.mathworks.mwswing.api.FileExtensionFilterContributor;

import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

public final class MltbxFileExtensionFilter implements FileExtensionFilterContributor {

    private static final String MLTBX_FILE_EXTENSION = "mltbx";
    private static final String RESOURCE_FILE = "com.mathworks.toolboxmanagement.resources.RES_ToolboxManagement";
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(RESOURCE_FILE);

    /**
     * Built once for each instance, when the instance is created. getDialogFilters returns this
     * same filter object on every call.
     */
    private final FileExtensionFilter MATLAB_TOOLBOXES_FILTER = new FileExtensionFilter(RESOURCE_BUNDLE.getString("filter.matlabToolboxes"), MLTBX_FILE_EXTENSION, true);

    @Override
    public FileFilterPriority getPriority() {
        return FileFilterPriority.CORE_PRODUCT;
    }

    @Override
    public List<String> getProductFilterExtensions() {
        // Arrays.asList gives a new fixed-size list on each call. Callers cannot add to it or
        // remove from it.
        return Arrays.asList(MLTBX_FILE_EXTENSION);
    }

    @Override
    public List<FileExtensionFilter> getDialogFilters() {
        return Arrays.asList(MATLAB_TOOLBOXES_FILTER);
    }

}
