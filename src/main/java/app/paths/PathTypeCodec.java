/*
 * Extends the base codec so StorageDirectory values travel as a 129 type byte followed by their
 * index, and leaves all other values to the superclass.
 */
package app.paths;

import e3.o00oO0o_2;
import e3.oo000o_2;

import java.nio.ByteBuffer;

public final class PathTypeCodec extends o00oO0o_2 {
    public static final PathTypeCodec INSTANCE = new PathTypeCodec();

    // Type byte -127 (written as 129) marks a StorageDirectory, sent as its index.
    @Override
    public final Object auX(byte type, ByteBuffer buffer) {
        if (type == -127) {
            Object value = this.AUx(buffer);
            if (value != null) {
                // Decoding indexes values() with the number read, while encoding writes the index
                // field, so the two agree only when index equals declaration position.
                long ordinal = ((Long)value).longValue();
                value = StorageDirectory.values()[(int)ordinal];
            }

            return value;
        } else {
            return super.auX(type, buffer);
        }
    }

    @Override
    public final void cOn(oo000o_2 stream, Object value) {
        if (value instanceof StorageDirectory) {
            stream.write(129);
            this.cOn(stream, ((StorageDirectory)value).index);
        } else {
            super.cOn(stream, value);
        }
    }
}
