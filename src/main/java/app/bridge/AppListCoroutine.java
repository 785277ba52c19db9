/*
 * Runs MainActivity.handleAppList as a two-argument suspend block, using the prefs store, channel
 * result, activity, two strings and list captured at construction. invoke builds a fresh copy
 * through create and starts it with Unit. invokeSuspend makes the single call and returns the
 * suspended marker if that call suspends, or Unit once it finishes. Both values of kind follow the
 * same path; kind is only passed on to the copies that create builds.
 */
package app.bridge;

import com.pyshivam.geergit.MainActivity;

import java.util.List;

import app.batch.PrefsStore;
import app.share.internal.ChannelResult;
import kotlin.Unit;
import continuation.Completion;
import coroutine.SuspendBlock;
import coroutines.TaskScope;
import function.BiInvokable;
import suspension.SuspendState;
import text.StringDecryptor;

public final class AppListCoroutine
extends SuspendBlock
implements BiInvokable {
    /**
     * Resume label: 0 before handleAppList is entered, 1 after it. Any other value goes to the
     * error branch and returns null.
     */
    public int state;
    public final int kind;
    public final PrefsStore storage;
    public final ChannelResult callback;
    public final MainActivity activity;
    public final String path;
    public final String name;
    public final List apps;

    public AppListCoroutine(PrefsStore prefsStore, ChannelResult channelResult, MainActivity mainActivity, String string2, String string3, List list, Completion completion, int n) {
        // The 2 matches the arity of invoke, which takes a scope and a completion.
        super(2, completion);
        this.kind = n;
        this.storage = prefsStore;
        this.callback = channelResult;
        this.activity = mainActivity;
        this.path = string2;
        this.name = string3;
        this.apps = list;
    }

    @Override
    public final Completion create(Object object, Completion completion) {
        // Each branch copies every captured field into a new instance bound to the given
        // completion, so the copy starts with state 0. The incoming object is ignored.
        switch (this.kind) {
            case 0: {
                List list = this.apps;
                return new AppListCoroutine(this.storage, this.callback, this.activity, this.path, this.name, list, completion, 0);
            }
            default: {
                List list = this.apps;
                return new AppListCoroutine(this.storage, this.callback, this.activity, this.path, this.name, list, completion, 1);
            }
        }
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        int kind = this.kind;
        // A wrong argument type fails here with ClassCastException before any work starts.
        TaskScope scope = (TaskScope) object;
        Completion completion = (Completion) object2;
        switch (kind) {
            case 0:
                return ((AppListCoroutine) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((AppListCoroutine) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object object) {
        switch (this.kind) {
            case 0: {
                // On the first run label is 0; when the block resumes after a suspension it is 1.
                int label = this.state;
                if (label != 0) {
                    if (label != 1) {
                        io.flutter.plugin.editing.OooOOOO_2.Con(StringDecryptor.decrypt(-105866646959294L));
                        return null;
                    }
                    android.support.v4.media.session.OooO00o_2.com2(object);
                } else {
                    android.support.v4.media.session.OooO00o_2.com2(object);
                    // state is set before the call, so a resume lands in the label-1 branch
                    // instead of calling handleAppList a second time.
                    this.state = 1;
                    Object outcome = MainActivity.handleAppList(this.storage, this.callback, this.activity, this.path, this.name, this.apps, this);
                    SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
                    // Returning the marker tells the caller the work is still pending; any other
                    // outcome falls through to Unit.
                    if (outcome == suspended) {
                        return suspended;
                    }
                }
                // A call that finishes directly and a later resume both end here; the value
                // handleAppList produced is dropped.
                return Unit.INSTANCE;
            }
            default: {
                // Same steps as kind 0, differing only in the constant passed to the error call.
                int label = this.state;
                if (label != 0) {
                    if (label != 1) {
                        io.flutter.plugin.editing.OooOOOO_2.Con(StringDecryptor.decrypt(-107503029499070L));
                        return null;
                    }
                    android.support.v4.media.session.OooO00o_2.com2(object);
                } else {
                    android.support.v4.media.session.OooO00o_2.com2(object);
                    this.state = 1;
                    Object outcome = MainActivity.handleAppList(this.storage, this.callback, this.activity, this.path, this.name, this.apps, this);
                    SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
                    if (outcome == suspended) {
                        return suspended;
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
