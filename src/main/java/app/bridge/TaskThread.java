/*
 * Runs one short action on its own thread, chosen by kind, with target cast to the type that
 * action needs. Kind 0 submits TaskSources.DEFAULT to the shared background executor and attaches
 * a TaskResultListener for the channel. Kind 1 posts null to both sinks of a StreamHandler and
 * then clears its running flag, and kind 2 posts null to an overlay controller's updates.
 */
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

public final class TaskThread
extends Thread {
    public final int kind;
    public final Object target;

    public TaskThread(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                TaskResultListener listener = new TaskResultListener((ChannelResult) this.target);
                ExecutorService executor = BackgroundExecutor.SERVICE;
                // The listener is attached on the same executor, so the channel answer comes from
                // that background pool, not from this thread.
                Tasks.call(executor, TaskSources.DEFAULT).addOnCompleteListener(executor, listener);
                return;
            }
            case 1: {
                StreamHandler handler = (StreamHandler) this.target;
                handler.dataSink.post(null);
                handler.eventSink.post(null);
                // The flag is cleared only after both sinks have been posted to.
                handler.running = false;
                return;
            }
            case 2: {
                OverlayController controller = ((OverlayHost) this.target).controller;
                controller.updates.post(null);
                return;
            }
            // For any other kind, target is a Function0 and its return value is dropped.
            default: {
                ((Function0) this.target).invoke();
                return;
            }
        }
    }
}
