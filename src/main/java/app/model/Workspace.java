/*
 * Mutable workspace state: a root directory, a Cache built with 4, fresh counters, stamp and
 * lease, and dirty and closed flags. clone is the shallow Object.clone, so a copy shares those
 * same objects.
 */
package app.model;

import java.io.File;
import java.util.ArrayList;

import app.util.Cache;

public final class Workspace implements Cloneable {

    public File root;

    public Cache cache;
    public Counters counters;
    public Stamp stamp;

    public Lease handle;

    public boolean dirty;
    public boolean closed;

    public Workspace() {
        new ArrayList<>();
        new ArrayList<>();

        this.cache = new Cache(4);

        this.counters = new Counters();
        this.stamp = new Stamp();

        this.handle = new Lease();

        this.closed = false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
