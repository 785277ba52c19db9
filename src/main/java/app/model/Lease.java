/*
 * Mutable flags and time fields; the no-argument constructor starts expiry at -1, while the int
 * constructor leaves it at 0.
 */
package app.model;

import app.hook2.HelperUtils;

public final class Lease extends HelperUtils {
    public int flags;
    public long expiry;
    public long deadline;
    public long startOffset;

    public Lease() {
        this.expiry = -1L;
    }

    public Lease(int ignored) {
    }
}
