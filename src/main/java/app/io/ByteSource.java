package app.io;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Objects;

import kotlin.jvm.internal.Lambda;

/**
 * Adapts an {@link InputStream} or byte array to {@code ByteSource}.
 *
 */
public final class ByteSource extends Lambda {

    // 0: origin is a byte array; otherwise origin is an InputStream
    public final int kind;
    public final Object origin;

    public ByteSource(Object streamOrBytes, int kind) {
        super(0);
        this.kind = kind;
        // A null origin fails here with a NullPointerException whose message is "origin".
        this.origin = Objects.requireNonNull(streamOrBytes, "origin");
    }

    public final InputStream openStream() {
        switch (kind) {
            case 0:
                // Each call wraps the array in a new stream, so every read starts at the first
                // byte.
                return new ByteArrayInputStream((byte[]) origin);
            default:
                // The same stream is returned each time, so later reads continue where earlier
                // ones stopped.
                return (InputStream) origin;
        }
    }

    @Override
    public final String toString() {
        return this.getClass().getSimpleName() + "[" + origin.toString() + "]";
    }
}
