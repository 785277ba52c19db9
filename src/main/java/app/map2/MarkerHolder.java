/*
 * Wraps a map marker with a position taken at construction and replaced with the target when a
 * MoveAnimation ends; equality and hash follow the marker only.
 */
package app.map2;

import com.google.android.gms.maps.model.LatLng;

import app.marker.MapMarker;

public final class MarkerHolder {

    public final MapMarker marker;
    public LatLng position;

    public MarkerHolder(MapMarker handle) {
        this.marker = handle;
        this.position = handle.getPosition();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MarkerHolder)) return false;

        MapMarker that = ((MarkerHolder) o).marker;
        return this.marker.equals(that);
    }

    @Override
    public int hashCode() {
        return marker.hashCode();
    }
}
