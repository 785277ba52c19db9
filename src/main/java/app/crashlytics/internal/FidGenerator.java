package app.crashlytics.internal;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

public final class FidGenerator {
    public static final byte HEADER_BITS = Byte.parseByte("01110000", 2);
    public static final byte HEADER_MASK = Byte.parseByte("00001111", 2);

    public static String generateFid() {
        UUID randomUUID = UUID.randomUUID();
        // Seventeen bytes: sixteen from the UUID plus one spare slot for the displaced first byte.
        ByteBuffer buffer = ByteBuffer.wrap(new byte[17]);
        buffer.putLong(randomUUID.getMostSignificantBits());
        buffer.putLong(randomUUID.getLeastSignificantBits());
        byte[] array = buffer.array();
        // Keep the original first byte at the end and force the 0111 prefix on the first byte.
        array[16] = array[0];
        array[0] = (byte) ((array[0] & HEADER_MASK) | HEADER_BITS);
        // 17 bytes encode to 23 characters, of which the first 22 are kept.
        return new String(Base64.encode(array, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),
                Charset.defaultCharset()).substring(0, 22);
    }
}
