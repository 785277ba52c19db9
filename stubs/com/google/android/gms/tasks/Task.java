// Stand-in for the Play services task: the outcome of one asynchronous call.
package com.google.android.gms.tasks;

public final class Task {
    public boolean complete;
    public boolean successful;
    public Object result;
    public Exception exception;

    /** Whether the task completed successfully. */
    public boolean Con() {
        return complete && successful;
    }

    /** The result of a successful task. */
    public Object aUX() {
        return result;
    }

    /** The exception of a failed task, or null. */
    public Exception AuX() {
        return exception;
    }
}
