/*
 * Decides whether an installation's auth token must be refreshed. It also holds a pattern for
 * 39-character identifiers that start with A and continue with word characters or hyphens.
 */
package app.crashlytics.internal;

import android.text.TextUtils;

import java.util.regex.Pattern;

import storage.InstallationEntry;
import time.Clock;

public final class FidValidator {
    public static FidValidator instance;
    public static final Pattern FID_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z");
    public final Clock clock;

    public FidValidator(Clock clock) {
        this.clock = clock;
    }

    public final boolean isAuthTokenExpired(InstallationEntry entry) {
        if (!TextUtils.isEmpty(entry.authToken)) {
            long expiresAt = entry.tokenCreationTime + entry.expiresInSecs;
            this.clock.getClass();
            // Times are in seconds, and a token that ends within the next hour counts as expired.
            if (expiresAt >= (System.currentTimeMillis() / 1000) + 3600) {
                return false;
            }
        }
        return true;
    }
}
