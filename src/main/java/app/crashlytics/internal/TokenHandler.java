/*
 * Receives either an error or a new installation state, answering each with a boolean.
 */
package app.crashlytics.internal;

import storage.InstallationEntry;

public interface TokenHandler {
    boolean onError(Exception exc);

    boolean onStateReceived(InstallationEntry entry);
}
