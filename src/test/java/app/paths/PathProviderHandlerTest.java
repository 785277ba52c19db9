/*
 * Checks that PathProviderHandler, built from a PathProvider and a query index, answers each query
 * through its reply callback. The ask helper runs one onMessage call and captures whatever is
 * handed to reply. Indexes 0 to 5 are expected to give the path lists shown. Index 6 reads a
 * storage type from the message list. A Context whose lookup throws is expected to produce a
 * three-part error list as the reply, since an escaping exception would fail the test.
 */
package app.paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PathProviderHandlerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The reply is stored through reply::set. Reading it right after onMessage returns relies on
     * the handler answering on the calling thread; otherwise get gives null and the assertions
     * fail.
     */
    private static Object ask(PathProvider provider, int index, Object message) {
        AtomicReference<Object> reply = new AtomicReference<>();
        new PathProviderHandler(provider, index).onMessage(message, reply::set);
        return reply.get();
    }

    @Test
    public void answersEachPathQuery() {
        PathProvider provider = new PathProvider(context);
        assertEquals(List.of(context.getCacheDir().getPath()), ask(provider, 0, null));
        assertEquals(List.of(context.getFilesDir().getPath()), ask(provider, 1, null));
        assertEquals(List.of(context.getDir("flutter", 0).getPath()), ask(provider, 2, null));
        // Index 3 is expected to give the same cache folder as index 0.
        assertEquals(List.of(context.getCacheDir().getPath()), ask(provider, 3, null));
        assertEquals(List.of(context.getExternalFilesDir(null).getAbsolutePath()), ask(provider, 4, null));
        // Index 5 answers a list of lists, here one inner list holding the external cache folder's
        // absolute path, unlike the flat one-element lists above.
        assertEquals(List.of(List.of(context.getExternalCacheDir().getAbsolutePath())), ask(provider, 5, null));
    }

    @Test
    public void storageTypeInTheMessageSelectsItsFolders() {
        ArrayList<Object> message = new ArrayList<>();
        // The message is a list whose first element is the StorageDirectory. MUSIC carries
        // Environment.DIRECTORY_MUSIC, so the expected reply is that type's external folder,
        // nested one level.
        message.add(StorageDirectory.MUSIC);
        Object reply = ask(new PathProvider(context), 6, message);
        File music = context.getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC);
        assertEquals(List.of(List.of(music.getAbsolutePath())), reply);
    }

    @Test
    public void failingLookupRepliesWithTheDescribedError() {
        // Wraps the real context but throws from getCacheDir, so the index 0 lookup fails inside
        // the handler.
        Context broken = new ContextWrapper(context) {
            @Override
            public File getCacheDir() {
                throw new IllegalStateException("no cache");
            }
        };
        List<?> reply = (List<?>) ask(new PathProvider(broken), 0, null);
        // Throwable.toString gives the class name, a colon and the message. The second entry is
        // the simple class name. Only the start of the third entry is checked, because the stack
        // trace text varies; its cause is null since the exception was built with a message alone.
        assertEquals("java.lang.IllegalStateException: no cache", reply.get(0));
        assertEquals("IllegalStateException", reply.get(1));
        assertTrue((String) reply.get(2), ((String) reply.get(2)).startsWith("Cause: null, Stacktrace: "));
    }
}
