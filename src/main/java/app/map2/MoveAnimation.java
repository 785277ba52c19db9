/*
 * Listener pair for one ValueAnimator that slides a marker between two LatLng points. Each frame
 * sets an interpolated position. At the end, the target is recorded in the holder, and if
 * removeOnEnd is set, the marker is removed using the same steps as MarkerHandler's removal path.
 */
package app.map2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.google.android.gms.maps.model.LatLng;

import app.map.OverlayFactory;

import app.marker.MapMarker;

import app.view.ViewState;

public final class MoveAnimation extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

    public final ControllerBuilder context;
    public final MarkerHolder holder;
    public final MapMarker marker;

    public final LatLng from;
    public final LatLng to;

    // if true, remove marker from cluster manager after animation end
    public boolean removeOnEnd;

    // manager used to find the marker's collection on removal
    public OverlayFactory clusterer;

    public MoveAnimation(ControllerBuilder merger, MarkerHolder holder, LatLng from, LatLng to) {
        super();
        this.context = merger;
        this.holder = holder;
        this.marker = holder.marker;
        this.from = from;
        this.to = to;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // clusterer must be set whenever removeOnEnd is true, because it is used without a null
        // check.
        if (removeOnEnd) {
            ControllerBuilder merger = this.context;

            // drop the marker from both caches
            merger.clusters.removeListener(marker);
            merger.markers.removeListener(marker);

            ViewState state = (ViewState) clusterer.collections.get(marker);

            if (state != null) {
                OverlayFactory cluster = state.factory;

                if (state.callback.remove(marker)) {
                    cluster.collections.remove(marker);
                    OverlayFactory.release(marker);
                }
            }
        }

        // record the final position
        holder.position = to;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The frame is skipped if either endpoint or the marker is null.
        if (to != null && from != null && marker != null) {

            float t = animation.getAnimatedFraction();
            // Latitude is interpolated linearly: at t 0.5, going from 10 to 20 gives 15.
            double lat = (to.latitude - from.latitude) * t + from.latitude;

            // fix longitude wrap
            double dLng = to.longitude - from.longitude;
            // Longitude takes the shorter way across 180: going from 170 to -170, the difference
            // -340 becomes 20, so t 0.5 gives 180.
            if (Math.abs(dLng) > 180.0) {
                dLng -= Math.signum(dLng) * 360.0;
            }

            double lng = dLng * t + from.longitude;
            marker.setPosition(new LatLng(lat, lng));
        }
    }
}
