/*
 * Single-method writer that takes a value plus a context object and may throw IOException.
 */
package app.codec;

import java.io.IOException;

public interface ValueWriter {
    void write(Object value, Object context) throws IOException;
}
