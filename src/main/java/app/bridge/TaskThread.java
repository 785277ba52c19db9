package app.bridge;

import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.ExecutorService;

import app.share.internal.ChannelResult;
import async.BackgroundExecutor;
import core.TaskSources;
import kotlin.jvm.functions.Function0;
import overlay.OverlayController;
import overlay.OverlayHost;
import stream.StreamHandler;

/**
 * Runs one small job picked by kind. target must have the type that kind expects.
 */
public final class TaskThread
extends Thread {
    public final int kind;
    public final Object target;

    public TaskThread(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object object = this.target;
        switch (kind) {
            case 0: {
                ChannelResult channelResult = (ChannelResult) object;
                TaskResultListener listener = new TaskResultListener(channelResult);
                ExecutorService executor = BackgroundExecutor.SERVICE;
                // The outcome reaches the channel only through the listener's callbacks.
                Tasks.call(executor, TaskSources.DEFAULT).addOnCompleteListener(executor, listener);
                return;
            }
            case 1: {
                StreamHandler handler = (StreamHandler) object;
                // Both sinks are posted to before running is cleared.
                handler.dataSink.post(null);
                handler.eventSink.post(null);
                handler.running = false;
                return;
            }
            case 2: {
                OverlayController controller = ((OverlayHost) object).controller;
                controller.updates.post(null);
                return;
            }
            // For any other kind, target is a Function0 and its return value is dropped.
            default: {
                ((Function0) object).invoke();
                return;
            }
        }
    }
}
