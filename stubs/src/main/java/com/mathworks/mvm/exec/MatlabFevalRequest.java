/*
 * Stand-in for the host engine's function-call request: a function name and its arguments.
 */
package com.mathworks.mvm.exec;

public final class MatlabFevalRequest {

    private final String fFunction;
    private final Object[] fArguments;

    /** {@code nargout} is the number of outputs asked for; the stand-in engine returns none. */
    public MatlabFevalRequest(String function, int nargout, Object[] arguments) {
        fFunction = function;
        fArguments = arguments == null ? new Object[0] : arguments.clone();
    }

    public String getFunction() {
        return fFunction;
    }

    public Object[] getArguments() {
        return fArguments.clone();
    }
}
