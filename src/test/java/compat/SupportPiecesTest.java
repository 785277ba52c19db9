/*
 * Small Robolectric checks of support classes: HelperHolder's shared helper, SignInPrefsCache's
 * preference reads, the lock and semaphore helpers, and ApproximationBounds' value behaviour. Each
 * test builds what it needs. The only state carried across calls is the helper that HelperHolder
 * returns.
 */
package compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import approx.ApproximationBounds;
import kotlinx.coroutines.sync.MutexImpl;
import signin.SignInPrefsCache;
import sync.Mutex;
import sync.SemaphoreSegmentBase;

@RunWith(RobolectricTestRunner.class)
public class SupportPiecesTest {
    @Test
    public void helperHolderKeepsOneHelperForTheApplicationContext() {
        Context context = RuntimeEnvironment.getApplication();
        // The device-protected storage context is a different Context object with the same
        // application. assertSame expects one helper for both, and the next assertion expects that
        // helper to hold the application context.
        assertSame(HelperHolder.getInstance(context), HelperHolder.getInstance(context.createDeviceProtectedStorageContext()));
        assertSame(context.getApplicationContext(), HelperHolder.getInstance(context).context);
    }

    @Test
    public void signInPrefsCacheReadsItsPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so a cache built right after sees the stored value.
        context.getSharedPreferences("com.google.android.gms.signin", 0).edit().putString("account", "a@b").commit();
        SignInPrefsCache cache = new SignInPrefsCache(context);
        assertEquals("a@b", cache.getString("account"));
        assertNull(cache.getString("missing"));
    }

    @Test
    public void mutexStartsUnlockedAndSemaphoreCountsPermits() {
        MutexImpl lock = Mutex.createLock();
        assertFalse(lock.isLocked());
        assertTrue(lock.tryLock(null));
        // The first tryLock takes the free lock, so the second one, made while it is still held,
        // fails.
        assertFalse(lock.tryLock(null));
        SemaphoreSegmentBase semaphore = new SemaphoreSegmentBase(3, 1);
        // With arguments 3 and 1, the test expects 2 available permits.
        assertEquals(2, semaphore.getAvailablePermits());
    }

    @Test
    public void approximationBoundsCompareBothEnds() {
        assertEquals(new ApproximationBounds(null, "u"), new ApproximationBounds(null, "u"));
        // The expected value is exactly "u".hashCode(), which is what results when the null lower
        // end counts as 0.
        assertEquals("u".hashCode(), new ApproximationBounds(null, "u").hashCode());
        // The same value at opposite ends gives unequal bounds, so position matters and not only
        // content.
        assertNotEquals(new ApproximationBounds("u", null), new ApproximationBounds(null, "u"));
        assertEquals("ApproximationBounds(lower=1, upper=2)", new ApproximationBounds(1, 2).toString());
    }
}
