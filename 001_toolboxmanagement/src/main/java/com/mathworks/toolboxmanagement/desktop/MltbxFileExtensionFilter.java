package com.mathworks.toolboxmanagement.desktop;

import com.mathworks.mwswing.FileExtensionFilter;
import com.mathworks.mwswing.api.FileExtensionFilterContributor;

import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <p>
 * A contributor to handle the addition of the *.mltbx extension as recognised by the "Open"
 * dialogs of MATLAB. This contributor is called to alert the MATLAB Desktop to the addition of
 * this extension and the relevant label to be used to describe entities of such type.
 * </p>
 */
public final class MltbxFileExtensionFilter implements FileExtensionFilterContributor {
  /**
   * The extension is given without a dot.
   */
  private static final String MLTBX_FILE_EXTENSION = "mltbx";
  private static final String RESOURCE_FILE = "com.mathworks.toolboxmanagement.resources.RES_ToolboxManagement";
  private static final ResourceBundle RESOURCE_BUNDLE = java.util.ResourceBundle.getBundle(RESOURCE_FILE);
  /**
   * Built once per contributor, so every getDialogFilters call returns the same filter object with
   * the label from the bundle.
   */
  private final FileExtensionFilter MATLAB_TOOLBOXES_FILTER = new FileExtensionFilter(
      RESOURCE_BUNDLE.getString("filter.matlabToolboxes"), MLTBX_FILE_EXTENSION, true);

  @Override
  public FileFilterPriority getPriority() {
    // Registers the toolbox filter at core-product priority.
    return FileFilterPriority.CORE_PRODUCT;
  }

  @Override
  public List<String> getProductFilterExtensions() {
    // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries.
    return Arrays.asList(MLTBX_FILE_EXTENSION);
  }

  @Override
  public List<FileExtensionFilter> getDialogFilters() {
    return Arrays.asList(MATLAB_TOOLBOXES_FILTER);
  }
}
