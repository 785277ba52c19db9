/*
 * Defines a checked exception whose message, when one is passed, must not be empty.
 */
package app.crashlytics.internal;

import com.google.android.gms.common.internal.Preconditions;

public final class DetailedException extends Exception {
    public DetailedException() {
    }

    public DetailedException(String message) {
        super(message);
        Preconditions.checkNotEmpty(message, "Detail message must not be empty");
    }
}
