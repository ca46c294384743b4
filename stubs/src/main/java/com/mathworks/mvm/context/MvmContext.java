/*
 * Stand-in for the host's engine context (the engine is a whole program of the host, not part of
 * this project): it prints the commands it is asked to evaluate.
 */
package com.mathworks.mvm.context;

public final class MvmContext {

    private static final MvmContext sInstance = new MvmContext();

    private final MvmExecutor fExecutor = new MvmExecutor();

    private MvmContext() {
    }

    public static MvmContext get() {
        return sInstance;
    }

    public void eval(String command) {
        System.out.println("host evaluates: " + command);
    }

    public MvmExecutor getExecutor() {
        return fExecutor;
    }
}
