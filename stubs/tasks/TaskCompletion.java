// Stand-in for the Play services task completion source: completes its task once.
package tasks;

import com.google.android.gms.tasks.Task;

public final class TaskCompletion {
    public final Task task = new Task();

    public boolean trySetResult(Object result) {
        synchronized (task) {
            if (task.complete) {
                return false;
            }
            task.result = result;
            task.successful = true;
            task.complete = true;
            return true;
        }
    }

    public void setResult(Object result) {
        if (!trySetResult(result)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public void setException(Exception exception) {
        synchronized (task) {
            if (task.complete) {
                throw new IllegalStateException("Task is already complete");
            }
            task.exception = exception;
            task.complete = true;
        }
    }
}
