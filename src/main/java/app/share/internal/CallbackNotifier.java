/*
 * Runnable that passes a stored success flag to the handler's result callback, read when it runs,
 * and does nothing if that callback is null.
 */
package app.share.internal;

public final class CallbackNotifier implements Runnable {
    public final ShareHandler handler;
    public final boolean success;

    public CallbackNotifier(ShareHandler handler, boolean success) {
        this.handler = handler;
        this.success = success;
    }

    @Override
    public final void run() {
        results.ResultCallback resultCallback = this.handler.resultCallback;
        if (resultCallback != null) {
            resultCallback.onResult(this.success);
        }
    }
}
