/*
 * Chained writer for unnamed boolean and string values; each call may throw IOException.
 */
package app.codec;

import java.io.IOException;

public interface StructWriter {
    StructWriter writeBool(boolean value) throws IOException;
    StructWriter writeString(String value) throws IOException;
}
