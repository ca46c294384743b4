/*
 * Stand-in for the host's engine (a whole program of the host, not part of this project): it
 * prints the command it is asked to run, then reports completion to the observer.
 */
package com.mathworks.jmi;

public class Matlab {

    public void evalConsoleOutput(String command, CompletionObserver observer) {
        System.out.println("host evaluates: " + command);
        if (observer != null) {
            observer.completed(0, null);
        }
    }
}
