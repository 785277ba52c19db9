/*
 * Completes a pending identifier task with the entry's fid once the installation status is 3, 4 or
 * 5. Errors are never consumed.
 */
package app.crashlytics.internal;

import com.google.android.gms.tasks.TaskCompletionSource;

import storage.InstallationEntry;

public final class TokenRejectionHandler implements TokenHandler {
    public final TaskCompletionSource<String> callback;

    public TokenRejectionHandler(TaskCompletionSource<String> taskCompletion) {
        this.callback = taskCompletion;
    }

    @Override
    public final boolean onError(Exception exc) {
        return false;
    }

    @Override
    public final boolean onStateReceived(InstallationEntry entry) {
        int status = entry.status;
        // Any other status leaves the task pending and returns false, and trySetResult ignores a
        // task that is already complete.
        if (status != 3 && status != 4 && status != 5) {
            return false;
        }
        this.callback.trySetResult(entry.fid);
        return true;
    }
}
