/*
 * Stand-in for the host's contract of an installation that tells its observers how it ended.
 */
package com.mathworks.addons_import_api;

public interface InstallCompletionObservable {

    void addObserver(InstallCompletionObserver observer);

    void removeObserver(InstallCompletionObserver observer);

    void notifyObservers(InstallCompletionStatus status);
}
