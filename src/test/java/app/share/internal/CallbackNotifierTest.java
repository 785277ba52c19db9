/*
 * Checks that CallbackNotifier reads ShareHandler.resultCallback when it runs rather than when it
 * is built. Also checks that the compress-format switch table numbers PNG and WEBP.
 */
package app.share.internal;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackNotifierTest {
    @Test
    public void passesTheResultToTheCallbackSetAtRunTime() {
        ShareHandler handler = new ShareHandler();
        CallbackNotifier notifier = new CallbackNotifier(handler, true);
        // This runs while no callback is set. A throw here would fail the test, so a run without a
        // callback is expected to pass quietly.
        notifier.run();
        List<Boolean> results = new ArrayList<>();
        handler.resultCallback = results::add;
        notifier.run();
        // Only the second run reaches the list, so exactly one true is recorded.
        assertEquals(List.of(true), results);
    }

    @Test
    public void compressFormatMapNumbersPngAndWebp() {
        int[] map = CompressFormatMap.$SwitchMap$android$graphics$Bitmap$CompressFormat;
        assertEquals(1, map[Bitmap.CompressFormat.PNG.ordinal()]);
        assertEquals(2, map[Bitmap.CompressFormat.WEBP.ordinal()]);
        // Formats with no case, such as JPEG, keep the default 0.
        assertEquals(0, map[Bitmap.CompressFormat.JPEG.ordinal()]);
    }
}
