/*
 * Renders one cluster onto the map. A cluster below the threshold is shown as one marker per item,
 * and a larger one as a single marker. Existing markers are reused from the MarkerCache maps, and
 * missing ones are created from a MarkerSpec and stored in both directions of the cache. When an
 * origin is given, new markers start there and a MoveAnimation is queued to slide them to their
 * target. Every marker shown is added to output as a MarkerHolder. syncMarkers runs from
 * MarkerHandler.drainOne while that handler's lock is held.
 */
package app.map2;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import app.cache.MarkerCache;

import app.cluster.Cluster;

import app.cluster.TaskRunner;

import app.ipc.BaseProxy;

import app.map.ClusterItem;

import app.marker.MapMarker;

import app.marker.MarkerSpec;

import app.remote.RemoteMarker;

public final class MarkerUpdater {

    public final ControllerBuilder context;
    public final Cluster source;
    /**
     * Collects a MarkerHolder for each marker this task shows.
     */
    public final Set output;
    /**
     * Optional start point; when it is null, new markers are placed directly at their target.
     */
    public final LatLng origin;

    public MarkerUpdater(ControllerBuilder context, Cluster source, Set output, LatLng origin) {
        this.context = context;
        this.source = source;
        this.output = output;
        this.origin = origin;
    }

    public static void syncMarkers(MarkerUpdater task, MarkerHandler worker) {
        ControllerBuilder merger = worker.owner;
        LinkedList animationQueue = worker.animations;
        ReentrantLock lock = worker.lock;

        ControllerBuilder context = task.context;
        Cluster cluster = task.source;
        Set set = task.output;
        LatLng origin = task.origin;

        // For example, with a threshold of 4, a cluster of 3 items gives three item markers and a
        // cluster of 4 gives one cluster marker.
        boolean canCluster = cluster.size() >= context.threshold;

        // Cluster markers are looked up in context.markers and item markers in context.clusters;
        // each cache keeps a primary map (key to marker) and a secondary map (marker to key), and
        // both are written together.
        MarkerCache definitions = context.markers;
        TaskRunner manager = context.runner;
        MarkerCache maps = context.clusters;

        if (!canCluster) {
            MarkerCache singles = maps;

            for (ClusterItem item : (Collection<ClusterItem>) cluster.items()) {
                MapMarker marker = (MapMarker) ((HashMap) singles.primary).get(item);
                boolean changed = false;
                MarkerHolder result;

                if (marker == null) {
                    MarkerSpec spec = new MarkerSpec();

                    // With an origin, the new marker starts there and its visibility is left
                    // unset; without one, it takes the item's position and visibility.
                    if (origin != null) {
                        spec.position = origin;
                    } else {
                        spec.setPosition(item.options.position);
                        spec.visible = item.options.visible;
                    }

                    context.putOptions(item, spec);

                    marker = manager.clusterFactory.create(spec);
                    result = new MarkerHolder(marker);

                    ((HashMap) singles.primary).put(item, marker);
                    ((HashMap) singles.secondary).put(marker, item);

                    if (origin != null) {
                        LatLng to = item.options.position;

                        // The lock is reentrant, so this also works while handleMessage already
                        // holds it.
                        lock.lock();
                        animationQueue.add(new MoveAnimation(merger, result, origin, to));
                        lock.unlock();
                    }
                } else {
                    result = new MarkerHolder(marker);

                    MarkerSpec spec = item.options;

                    // When both texts are set, each is updated only if it differs. The current
                    // snippet is read from the remote marker with transaction code 8, and the
                    // reply is recycled after the read.
                    if (spec.title != null && spec.snippet != null) {
                        if (!spec.title.equals(marker.getTitle())) {
                            changed = true;
                            marker.setTitle(spec.title);
                        }

                        String snippet;
                        try {
                            // current snippet, read straight from the remote marker
                            BaseProxy proxy = (RemoteMarker) marker.delegate;
                            Parcel reply = proxy.transact(proxy.obtainData(), 8);
                            snippet = reply.readString();
                            reply.recycle();
                        } catch (RemoteException e) {
                            org.lsposed.hiddenapibypass.OooO00o_2.CoN(e);
                            throw new RuntimeException(e);
                        }

                        if (!spec.snippet.equals(snippet)) {
                            changed = true;
                            marker.setSnippet(spec.snippet);
                        }
                    } else if (spec.snippet != null && !spec.snippet.equals(marker.getTitle())) {
                        changed = true;
                        marker.setTitle(spec.snippet);
                    } else if (spec.title != null && !spec.title.equals(marker.getTitle())) {
                        changed = true;
                        marker.setTitle(spec.title);
                    }

                    // A change of position also reapplies the item's visibility; visibility alone
                    // is never compared.
                    if (!marker.getPosition().equals(spec.position)) {
                        changed = true;
                        marker.setPosition(spec.position);
                        marker.setVisible(item.options.visible);
                    }

                    // An open info window is shown again so that it reflects the changed text or
                    // position.
                    if (changed && marker.isInfoWindowShown()) {
                        marker.showInfoWindow();
                    }
                }

                context.bindMarker(item, marker);
                set.add(result);
            }
        } else {
            MarkerHolder result;
            MapMarker marker = (MapMarker) ((HashMap) definitions.primary).get(cluster);

            if (marker == null) {
                MarkerSpec options = new MarkerSpec();
                // The marker starts at the origin when one is given, otherwise at the cluster's
                // own position.
                options.setPosition(origin == null ? cluster.getPosition() : origin);

                options.tag = context.tagFor(cluster);

                marker = manager.itemFactory.create(options);

                ((HashMap) definitions.primary).put(cluster, marker);
                ((HashMap) definitions.secondary).put(marker, cluster);

                result = new MarkerHolder(marker);

                if (origin != null) {
                    LatLng to = cluster.getPosition();

                    lock.lock();
                    animationQueue.add(new MoveAnimation(merger, result, origin, to));
                    lock.unlock();
                }
            } else {
                result = new MarkerHolder(marker);
                // An existing cluster marker keeps its position and only gets a fresh tag.
                marker.setTag(context.tagFor(cluster));
            }

            set.add(result);
        }
    }
}
