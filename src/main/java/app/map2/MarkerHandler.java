/*
 * Batches marker work on the main looper from five queues guarded by one lock. Producers such as
 * enqueueMarker and enqueueSync add an item and post message 0. handleMessage then drains up to
 * DRAIN_BATCH items per pass in a fixed priority order, and either schedules another pass or, once
 * all queues are empty, signals drained so that drainAll can return on another thread.
 */
package app.map2;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.util.LinkedList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import app.map.OverlayFactory;

import app.marker.MapMarker;

import app.view.ViewState;

public final class MarkerHandler extends Handler implements MessageQueue.IdleHandler {

    /**
     * Caps the items handled per pass so the main thread is not held too long; for example, 25
     * pending items with none added meanwhile take passes of 10, 10 and 5.
     */
    static final int DRAIN_BATCH = 10;

    public final ControllerBuilder owner;

    /**
     * Guards all five queues; drained is signalled when a pass leaves them all empty.
     */
    public final ReentrantLock lock = new ReentrantLock();
    public final Condition drained = lock.newCondition();

    /**
     * syncQueue (urgent) and updateQueue hold MarkerUpdater tasks, removeQueue and
     * deferredRemovals hold MapMarker objects, and animations holds MoveAnimation objects.
     */
    public final LinkedList updateQueue = new LinkedList<>();
    public final LinkedList syncQueue = new LinkedList<>();
    public final LinkedList removeQueue = new LinkedList<>();
    public final LinkedList deferredRemovals = new LinkedList<>();
    public final LinkedList animations = new LinkedList<>();

    /**
     * True while this handler is registered as an idle handler; it is read and written only in
     * handleMessage.
     */
    public boolean scheduled;

    public MarkerHandler(ControllerBuilder owner) {
        // Tied to the main looper, so draining, marker changes and animator starts all run on the
        // main thread.
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    /**
     * Deferred markers go to deferredRemovals, which drainOne takes before every other queue; all
     * other markers wait in removeQueue, which is taken last.
     */
    public void enqueueMarker(MapMarker marker, boolean deferred) {
        lock.lock();

        // Posting before the add is harmless: handleMessage must take this same lock, still held
        // here, before it drains.
        sendEmptyMessage(0);

        if (deferred) {
            deferredRemovals.add(marker);
        } else {
            removeQueue.add(marker);
        }

        lock.unlock();
    }

    /**
     * The lock is reentrant, so callers that already hold it, such as handleMessage and drainAll,
     * can call this method.
     */
    public boolean hasPending() {
        lock.lock();
        try {
            if (updateQueue.isEmpty()
                && syncQueue.isEmpty()
                && deferredRemovals.isEmpty()
                && removeQueue.isEmpty()
                && animations.isEmpty()) return false;

            return true;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Handles one item from the first non-empty queue in this order: deferred removals,
     * animations, urgent syncs, updates, then removals. It polls without locking, so the caller
     * must hold lock.
     */
    public void drainOne() {
        LinkedList removals = deferredRemovals;

        if (!removals.isEmpty()) {
            MapMarker marker = (MapMarker) removals.poll();

            ControllerBuilder merger = owner;
            // The marker is detached from both caches. It is removed from its view state's
            // collection and released only if that state exists and its callback's remove
            // succeeds.
            merger.clusters.removeListener(marker);
            merger.markers.removeListener(marker);

            ViewState state = (ViewState) merger.runner.delegate.collections.get(marker);

            if (state != null) {
                OverlayFactory cluster = state.factory;

                if (state.callback.remove(marker)) {
                    cluster.collections.remove(marker);
                    OverlayFactory.release(marker);
                }
            }

            return;
        }

        LinkedList anims = animations;
        if (!anims.isEmpty()) {
            MoveAnimation animation = (MoveAnimation) anims.poll();

            // Runs a fraction from 0 to 1 over the configured duration; MoveAnimation turns each
            // fraction into a position.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setInterpolator(ControllerBuilder.interpolator);
            animator.setDuration(animation.context.animationDuration);
            animator.addUpdateListener(animation);
            animator.addListener(animation);
            animator.start();

            return;
        }

        LinkedList syncs = syncQueue;
        if (!syncs.isEmpty()) {
            MarkerUpdater task = (MarkerUpdater) syncs.poll();
            // This may append MoveAnimation entries, which later passes start before any further
            // syncs.
            MarkerUpdater.syncMarkers(task, this);
            return;
        }

        LinkedList updates = updateQueue;
        if (!updates.isEmpty()) {
            MarkerUpdater task = (MarkerUpdater) updates.poll();
            MarkerUpdater.syncMarkers(task, this);
            return;
        }

        LinkedList removes = removeQueue;
        if (!removes.isEmpty()) {
            MapMarker marker = (MapMarker) removes.poll();

            ControllerBuilder merger = owner;
            // These are the same removal steps as the deferred path above.
            merger.clusters.removeListener(marker);
            merger.markers.removeListener(marker);

            ViewState state = (ViewState) merger.runner.delegate.collections.get(marker);

            if (state != null) {
                OverlayFactory cluster = state.factory;

                if (state.callback.remove(marker)) {
                    cluster.collections.remove(marker);
                    OverlayFactory.release(marker);
                }
            }
        }
    }

    /**
     * Blocks until every queue is empty, so it must not run on the main thread, which does the
     * draining. The second hasPending check under the lock skips the wait when the last pass
     * finished before the lock was taken.
     */
    public void drainAll() {
        while (hasPending()) {
            sendEmptyMessage(0);

            lock.lock();
            try {
                if (hasPending()) {
                    drained.await();
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Urgent tasks go to syncQueue, which is drained before updateQueue.
     */
    public void enqueueSync(boolean urgent, MarkerUpdater task) {
        lock.lock();

        sendEmptyMessage(0);

        if (urgent) {
            syncQueue.add(task);
        } else {
            updateQueue.add(task);
        }

        lock.unlock();
    }

    @Override
    public void handleMessage(Message msg) {
        // Registering as an idle handler makes queueIdle repost message 0 whenever the main queue
        // goes idle, until draining ends.
        if (!scheduled) {
            Looper.myQueue().addIdleHandler(this);
            scheduled = true;
        }

        // Collapses other pending posts of message 0 into this one pass.
        removeMessages(0);
        lock.lock();

        try {
            for (int i = 0; i < DRAIN_BATCH; i++) {
                drainOne();
            }

            // When the queues are empty, the handler unregisters and wakes drainAll waiters;
            // otherwise it schedules the next pass 10 ms later.
            if (!hasPending()) {
                scheduled = false;
                Looper.myQueue().removeIdleHandler(this);
                drained.signalAll();
            } else {
                sendEmptyMessageDelayed(0, 10L);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean queueIdle() {
        // Returning true keeps this idle handler registered until handleMessage removes it.
        sendEmptyMessage(0);
        return true;
    }
}
