/*
 * Checks installation-ID generation, auth-token expiry, and the two state handlers that complete a
 * Task from installation entries. Every entry is created now with a given lifetime, so expiry
 * depends only on expiresIn and the token.
 */
package app.crashlytics.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.tasks.TaskCompletionSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import storage.InstallationEntry;
import time.Clock;

@RunWith(RobolectricTestRunner.class)
public class InstallationsTest {
    private final FidValidator validator = new FidValidator(new Clock());

    private static InstallationEntry entry(int status, String token, long expiresIn) {
        InstallationEntry entry = new InstallationEntry();
        entry.fid = "fid-1";
        entry.status = status;
        entry.authToken = token;
        // The creation time is in seconds, the same unit as expiresInSecs.
        entry.tokenCreationTime = System.currentTimeMillis() / 1000;
        entry.expiresInSecs = expiresIn;
        return entry;
    }

    @Test
    public void generatedFidHasTheHeaderAndLength() {
        String fid = FidGenerator.generateFid();
        // The ID has 22 characters; the first is limited to c, d, e or f, and the rest come from
        // the URL-safe base64 alphabet.
        assertEquals(22, fid.length());
        assertTrue(fid, "cdef".indexOf(fid.charAt(0)) >= 0);
        assertTrue(fid.matches("[A-Za-z0-9_-]+"));
    }

    @Test
    public void tokenExpiresWhenEmptyOrWithinAnHour() {
        assertFalse(validator.isAuthTokenExpired(entry(4, "t", 7200)));
        // The threshold is one hour. 7200 s leaves more than 3600 s and counts as valid, while
        // 3599 s is already inside the hour and counts as expired.
        assertTrue(validator.isAuthTokenExpired(entry(4, "t", 3599)));
        // An empty token is expired whatever its lifetime.
        assertTrue(validator.isAuthTokenExpired(entry(4, "", 7200)));
    }

    @Test
    public void rejectionHandlerCompletesWithTheFidOnlyForFinalStatuses() {
        TaskCompletionSource<String> completion = new TaskCompletionSource<>();
        TokenRejectionHandler handler = new TokenRejectionHandler(completion);
        // Status 2 leaves the completion untouched and returns false; status 5 completes it with
        // the entry's fid and returns true.
        assertFalse(handler.onStateReceived(entry(2, "t", 7200)));
        assertFalse(completion.getTask().isComplete());
        assertTrue(handler.onStateReceived(entry(5, "t", 7200)));
        assertEquals("fid-1", completion.getTask().getResult());
        // This handler does not consume errors: onError returns false.
        assertFalse(handler.onError(new Exception("ignored")));
    }

    @Test
    public void resultHandlerCompletesOnlyWithAFreshRegisteredToken() {
        TaskCompletionSource<TokenResult> completion = new TaskCompletionSource<>();
        TokenResultHandler handler = new TokenResultHandler(validator, completion);
        assertFalse(handler.onStateReceived(entry(3, "t", 7200)));
        // Status 4 with only 60 s left fails the one-hour check, so the status alone is not
        // enough.
        assertFalse(handler.onStateReceived(entry(4, "t", 60)));
        assertFalse(completion.getTask().isComplete());
        assertTrue(handler.onStateReceived(entry(4, "token", 7200)));
        assertEquals("token", completion.getTask().getResult().token);

        TaskCompletionSource<TokenResult> failing = new TaskCompletionSource<>();
        Exception error = new Exception("down");
        // onError puts the failure into the task and returns true, unlike the rejection handler.
        assertTrue(new TokenResultHandler(validator, failing).onError(error));
        assertEquals(error, failing.getTask().getException());
    }

    @Test
    public void detailedExceptionRejectsAnEmptyMessage() {
        // An empty message throws, while the no-argument constructor gives a null message.
        assertThrows(IllegalArgumentException.class, () -> new DetailedException(""));
        assertEquals("detail", new DetailedException("detail").getMessage());
        assertNull(new DetailedException().getMessage());
    }
}
