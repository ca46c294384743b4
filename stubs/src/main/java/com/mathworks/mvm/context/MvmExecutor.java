/*
 * Stand-in for the host engine's request executor: it prints the function call it is asked to run.
 */
package com.mathworks.mvm.context;

import com.mathworks.mvm.exec.MatlabFevalRequest;

public final class MvmExecutor {

    MvmExecutor() {
    }

    public void submit(MatlabFevalRequest request) {
        StringBuilder call = new StringBuilder(request.getFunction()).append('(');
        Object[] args = request.getArguments();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                call.append(", ");
            }
            call.append(args[i] instanceof String
                    ? "'" + ((String) args[i]).replace("'", "''") + "'"
                    : String.valueOf(args[i]));
        }
        System.out.println("host evaluates: " + call.append(')'));
    }
}
