/*
 * Immutable pair of an int code and a ready flag.
 */
package app.model;

public final class IntFlag {
    public final int code;
    public final boolean ready;

    public IntFlag(int code, boolean ready) {
        this.code = code;
        this.ready = ready;
    }
}
