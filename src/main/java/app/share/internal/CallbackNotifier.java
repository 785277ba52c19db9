package app.share.internal;

public final class CallbackNotifier implements Runnable {
    public final ShareHandler notifier;
    public final boolean success;

    public CallbackNotifier(ShareHandler shareHandler, boolean success) {
        this.notifier = shareHandler;
        this.success = success;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The callback is read when run executes, not when the notifier is built; null drops the
        // result.
        results.ResultCallback resultCallback = this.notifier.resultCallback;
        if (resultCallback != null) {
            resultCallback.onResult(this.success);
        }
    }
}
