/*
 * Mutable holder of a kind code, a byte array and a long position.
 */
package app.model;

import app.hook2.HelperUtils;

public final class Blob extends HelperUtils {
    public int kind;
    public byte[] data;
    public long position;
}
