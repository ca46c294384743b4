// Stand-in for the host's engine: the checked exception raised when the engine fails to run a request.
package com.mathworks.mvm.exec;

public class MvmExecutionException extends Exception {
    public MvmExecutionException(String message) {
        super(message);
    }

    public MvmExecutionException(String message, Throwable cause) {
        super(message, cause);
    }
}
