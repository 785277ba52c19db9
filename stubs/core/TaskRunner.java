// Stand-in for the Play services task runner: calls a source on the background executor and hands
// the finished task to the listener.
package core;

import java.util.concurrent.Callable;

import async.BackgroundExecutor;
import async.CompletionListener;
import tasks.TaskCompletion;

public final class TaskRunner {
    public static void run(Callable<Object> source, CompletionListener listener) {
        BackgroundExecutor.SERVICE.execute(() -> {
            TaskCompletion completion = new TaskCompletion();
            try {
                completion.setResult(source.call());
            } catch (Exception exception) {
                completion.setException(exception);
            }
            listener.onComplete(completion.task);
        });
    }
}
