/*
 * Forwards the outcome of a Task, or the value of a FlagResult, to a channel result. onComplete
 * sends the task's result on success; otherwise it sends an error with the exception message, or a
 * default text when there is no exception. onSuccess sends the flag's Boolean.
 */
package app.bridge;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import app.share.internal.ChannelResult;
import core.FlagResult;

public final class TaskResultListener
implements OnCompleteListener,
OnSuccessListener<FlagResult> {
    public final ChannelResult callback;

    public TaskResultListener(ChannelResult channelResult) {
        this.callback = channelResult;
    }

    @Override
    public void onComplete(Task task) {
        boolean successful = task.isSuccessful();
        ChannelResult channelResult = this.callback;
        if (successful) {
            channelResult.success(task.getResult());
            return;
        }
        Throwable exception = task.getException();
        channelResult.error("firebase_crashlytics", exception != null ? exception.getMessage() : "An unknown error occurred", null);
    }

    @Override
    public void onSuccess(FlagResult flagResult) {
        Boolean value = flagResult.getValue();
        this.callback.success(value);
    }
}
