/*
 * Runs TaskThread kinds 1 and 2 against handlers on Robolectric's main looper, then checks which
 * messages they left queued.
 */
package app.bridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import overlay.OverlayController;
import overlay.OverlayHost;
import stream.StreamHandler;

@RunWith(RobolectricTestRunner.class)
public class TaskThreadTest {
    @Test
    public void streamKindPostsToBothSinksThenStops() throws Exception {
        StreamHandler handler = new StreamHandler(new Handler(Looper.getMainLooper()), new Handler(Looper.getMainLooper()));
        TaskThread thread = new TaskThread(handler, 1);
        thread.start();
        // join makes sure the worker has finished before the queues and the flag are checked.
        thread.join();
        // Both sinks share the main looper, but hasMessages on each handler sees only the messages
        // posted to that handler.
        assertTrue(handler.dataSink.hasMessages(0) && handler.eventSink.hasMessages(0));
        assertFalse(handler.running);
    }

    @Test
    public void overlayKindPostsAnUpdate() throws Exception {
        OverlayController controller = new OverlayController(new Handler(Looper.getMainLooper()));
        TaskThread thread = new TaskThread(new OverlayHost(controller), 2);
        thread.start();
        thread.join();
        assertTrue(controller.updates.hasMessages(0));
    }
}
