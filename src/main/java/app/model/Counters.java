/*
 * Mutable holder of size and index counts plus total and offset longs.
 */
package app.model;

import app.hook2.HelperUtils;

public final class Counters extends HelperUtils {
    public int size;
    public long total;
    public int index;
    public long offset;
}
