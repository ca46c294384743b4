/*
 * A completion callback that ignores the result code and parameter it receives, because completed
 * has an empty body.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.jmi.CompletionObserver;

class ToolboxManagementCompletionObserver implements CompletionObserver {

    /**
     * {@inheritDoc}
     */
    @Override
    public void completed(int result,
                          final Object parameter) {

    }
}
