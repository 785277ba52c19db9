/*
 * Abstract base for keyed records that carry a payload, lease, settings, children and timing
 * fields. Under Record's own equals, identity is the key alone, so records of different subclasses
 * with one key are equal, and hashCode hashes only the key to match.
 */
package app.model;

import java.util.List;
import java.util.Objects;

import app.hook2.HelperUtils;

public abstract class Record extends HelperUtils {

    public String key;
    public byte[] payload;
    public int priority;
    public boolean enabled;

    public Lease handle;

    public boolean locked;

    public List children;
    public Settings settings;

    public boolean visible;
    public boolean dirty;

    public long timestamp;

    public int retries;
    public long startTime = 0L;
    public long endTime = 0L;
    public long duration = 0L;

    /**
     * Every new record starts at version 1.
     */
    public int version=1;

    @Override
    public boolean equals(Object o) {
        if (o==null) return false;
        if (!(o instanceof Record)) return false;

        Record r = (Record)o;
        // This record's key must be non-null; a null key on the other record simply compares
        // unequal.
        return this.key.equals(r.key);
    }

    /**
     * Hashes the key alone, so records that equals finds equal hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(this.key);
    }
}
