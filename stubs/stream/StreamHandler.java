// Stand-in for a plug-in's stream handler: the two main-thread sinks it posts to, and whether it runs.
package stream;

import android.os.Handler;

public final class StreamHandler {
    public final Handler dataSink;
    public final Handler eventSink;
    public volatile boolean running = true;

    public StreamHandler(Handler dataSink, Handler eventSink) {
        this.dataSink = dataSink;
        this.eventSink = eventSink;
    }
}
