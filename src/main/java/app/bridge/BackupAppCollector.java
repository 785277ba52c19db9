/*
 * Collects app entries for a backup as a suspend function written out with an explicit
 * continuation. collectApps runs a CollectTask over the given list through
 * ScopeBuilders.runScoped, bounded by a PermitSemaphore, and may suspend there. On completion or
 * resume it pairs the filled list with a flag that is true when every entry holds TRUE under one
 * fixed key, and returns the pair as a ViewHolderSink. The constructor stores the backup options
 * and creates a new ProgressTracker.
 */
package app.bridge;

import android.content.Context;

import com.pyshivam.geergit.MainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import base.ViewHolderSink;
import kotlin.jvm.internal.Intrinsics;
import core.BinderRegistry;
import coroutine.CoroutineContinuation;
import coroutines.DispatcherRegistry;
import coroutines.ScopeBuilders;
import scan.CollectTask;
import scheduling.BackgroundDispatcher;
import scheduling.Dispatcher;
import suspension.SuspendState;
import sync.PermitSemaphore;
import sync.SemaphoreDefaults;
import text.StringDecryptor;
import tracking.ProgressTracker;

public final class BackupAppCollector {
    public final Context context;
    public final boolean includeData;
    public final boolean includeApps;
    public final boolean compress;
    public final ProgressTracker progress;
    public final BinderRegistry storage;
    public final String backupName;

    public BackupAppCollector(MainActivity mainActivity, BinderRegistry registry, String string2, boolean bl, boolean bl2, boolean bl3) {
        this.context = mainActivity;
        this.storage = registry;
        this.backupName = string2;
        this.includeData = bl;
        this.includeApps = bl2;
        this.compress = bl3;
        this.progress = new ProgressTracker();
        Dispatcher dispatcher = DispatcherRegistry.defaultDispatcher;
        ScopeBuilders.newScope(BackgroundDispatcher.INSTANCE);
    }

    /**
     * Returns the suspended marker while the task is pending, null after the error call for an
     * unknown label, or otherwise a ViewHolderSink of the flag and the list.
     */
    public final Serializable collectApps(ArrayList arrayList, CoroutineContinuation continuation) {
        CollectAppsContinuation state;
        resume: {
            if (continuation instanceof CollectAppsContinuation) {
                state = (CollectAppsContinuation) continuation;
                int label = state.label;
                // a set sign bit marks a call resumed from its own continuation
                if ((label & 0x80000000) != 0) {
                    // Subtracting MIN_VALUE clears the sign bit and leaves the real label, which
                    // is 1 after the task was launched.
                    state.label = label - Integer.MIN_VALUE;
                    break resume;
                }
            }
            // Any other continuation gets wrapped in a new CollectAppsContinuation, so label
            // starts at 0 and the task is launched.
            state = new CollectAppsContinuation(this, continuation);
        }
        Object result = state.result;
        int label = state.label;
        boolean allFlagged = false;
        ArrayList apps;
        if (label != 0) {
            if (label != 1) {
                io.flutter.plugin.editing.OooOOOO_2.Con(StringDecryptor.decrypt(-221993972708542L));
                return null;
            }
            // On resume the list is read back from the continuation, because the local variable
            // from the first pass no longer exists.
            apps = state.apps;
            android.support.v4.media.session.OooO00o_2.com2(result);
        } else {
            android.support.v4.media.session.OooO00o_2.com2(result);
            Set set = android.support.v4.media.session.OooO00o_2.nUl();
            apps = new ArrayList<>();
            int permits = android.support.v4.media.session.OooO00o_2.AUx();
            int defaultPermits = SemaphoreDefaults.maxPermits;
            PermitSemaphore semaphore = new PermitSemaphore(permits, 0);
            CollectTask task = new CollectTask(arrayList, semaphore, set, apps, this, null);
            // The list and the label are saved before runScoped, so a resume finds the same list
            // that the task fills.
            state.apps = apps;
            state.label = 1;
            Object outcome = ScopeBuilders.runScoped(task, state);
            SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
            if (outcome == suspended) {
                return suspended;
            }
        }
        // true when every collected entry has its flag set to TRUE
        check: {
            allMatch: {
                // A non-null empty list skips the loop and counts as all flagged, so zero entries
                // gives TRUE.
                if (apps == null || !apps.isEmpty()) {
                    Iterator iterator = apps.iterator();
                    // The loop stops at the first entry whose value is not Boolean.TRUE, including
                    // a missing key, and jumps past the assignment, leaving false. Example: flags
                    // TRUE, TRUE, null give false, while all TRUE gives true.
                    do {
                        if (!iterator.hasNext()) {
                            break allMatch;
                        }
                    } while (Intrinsics.areEqual(((Map) iterator.next()).get(StringDecryptor.decrypt(-221981087806654L)),
                            Boolean.TRUE));
                    break check;
                }
            }
            allFlagged = true;
        }
        Boolean flag = allFlagged;
        return new ViewHolderSink(flag, apps);
    }
}
