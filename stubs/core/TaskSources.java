// Stand-in for the crash-report service (not rebuilt): answers from its own state whether the
// previous run crashed. Only a test's own call to failWith makes its task fail.
package core;

import java.util.concurrent.Callable;

public final class TaskSources implements Callable<Object> {
    public static final TaskSources DEFAULT = new TaskSources();

    public boolean didCrashOnPreviousExecution;
    private Exception failure;

    public void failWith(Exception exception) {
        this.failure = exception;
    }

    @Override
    public Object call() throws Exception {
        if (failure != null) {
            throw failure;
        }
        return didCrashOnPreviousExecution;
    }
}
