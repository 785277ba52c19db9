/*
 * Record whose identity adds an id to the key: the lease expiry when a lease is set, otherwise
 * fallbackId. equals also requires the same concrete class, and hashCode mixes key and id to
 * match. toString returns the key.
 */
package app.model;

import java.util.Objects;

public final class Waypoint extends Record {

    public int rank;
    public long fallbackId;   // used when handle is null
    public byte[] blob;

    @Override
    public boolean equals(Object o){
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        if(!super.equals(o)) return false;

        Waypoint that = (Waypoint) o;

        long aId = this.handle != null ? this.handle.expiry : this.fallbackId;
        long bId = that.handle != null ? that.handle.expiry : that.fallbackId;

        return aId == bId;
    }

    @Override
    public int hashCode(){
        long id = this.handle != null ? this.handle.expiry : this.fallbackId;
        return Objects.hash(this.key, id);
    }

    @Override
    public String toString(){
        return key;
    }
}
