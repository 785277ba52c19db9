/*
 * Runs three suspend blocks against one StoreImpl, picked by switchIndex and stepped through
 * label. Block 0 awaits StoreImpl.prepare. Block 1 waits for the initializer's completion and then
 * collects the coordinator's updates into an UpdateCollector. Block 2 makes sure the store is
 * initialized and returns its state, turning an initialization error into a FailedState. Each run
 * uses a fresh copy made by create and started with Unit.
 */
package app.datastore

import android.support.v4.media.session.OooO00o_2
import io.flutter.plugin.editing.OooOOOO_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import lambdas.SuspendBlock
import streams.Streams
import streams.ValueStream
import tasks.PendingResult

/** Suspend blocks that run against a [StoreImpl]; [switchIndex] selects the block an instance runs. */
class StoreSuspendCoroutine(
    @JvmField val store: StoreImpl,
    completion: Continuation<Any?>?,
    @JvmField val switchIndex: Int,
) : SuspendBlock(2, completion), (Any?, Any?) -> Any? {

    /**
     * Resume point: 0 on first entry, then the suspension the block is waiting at. A value a block
     * does not expect ends in the resume-before-invoke error.
     */
    @JvmField
    var label = 0

    /**
     * Only the store and index are copied. The argument is ignored because none of the three
     * blocks use one.
     */
    override fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?> {
        when (switchIndex) {
            0 -> return StoreSuspendCoroutine(store, completion, 0)
            1 -> return StoreSuspendCoroutine(store, completion, 1)
            else -> return StoreSuspendCoroutine(store, completion, 2)
        }
    }

    /**
     * p2 is the continuation for the fresh copy, which starts at label 0 with Unit as its resume
     * result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (switchIndex) {
            0 -> return (create(p1, p2 as Continuation<Any?>) as StoreSuspendCoroutine).invokeSuspend(Unit)
            1 -> return (create(p1, p2 as Continuation<Any?>) as StoreSuspendCoroutine).invokeSuspend(Unit)
            else -> return (create(p1, p2 as Continuation<Any?>) as StoreSuspendCoroutine).invokeSuspend(Unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (switchIndex) {
            // Block 0 finishes with Unit once prepare returns, either at once or after resuming at
            // label 1.
            0 -> {
                val i = label
                if (i != 0) {
                    if (i != 1) {
                        OooOOOO_2.Con("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    OooO00o_2.com2(result)
                } else {
                    OooO00o_2.com2(result)
                    label = 1
                    val prepared = StoreImpl.prepare(store, this)
                    val suspended = COROUTINE_SUSPENDED
                    if (prepared === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            1 -> {
                val i = label
                val unit = Unit
                val suspended = COROUTINE_SUSPENDED
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            OooO00o_2.com2(result)
                            return unit
                        }
                        OooOOOO_2.Con("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    OooO00o_2.com2(result)
                } else {
                    OooO00o_2.com2(result)
                    val initializer = store.initializer
                    label = 1
                    val awaited = (initializer.completion as PendingResult).await(this)
                    if ((if (awaited !== suspended) unit else awaited) === suspended) {
                        return suspended
                    }
                }
                // Collection starts only after the initializer's completion has been awaited, so
                // no update reaches UpdateCollector before that point. The stream is buffered with
                // -1 before it is collected.
                val updates: ValueStream = Streams.buffered(store.coordinator().updates(), -1)
                val collector = UpdateCollector(store, 1)
                label = 2
                if (updates.collect(collector, this) !== suspended) {
                    return unit
                }
                return suspended
            }
            else -> {
                // Block 2 returns a FinalState at once without initializing. Otherwise it runs
                // initialize, then calls readState with false and returns what it gives.
                val stateHolder = store.stateHolder
                val i = label
                val suspended = COROUTINE_SUSPENDED
                run initialized@{
                    val error: Throwable
                    if (i != 0) {
                        if (i != 1) {
                            if (i == 2) {
                                OooO00o_2.com2(result)
                                return result
                            }
                            OooOOOO_2.Con("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        // Anything thrown while resuming at label 1 is handled the same way as an
                        // exception from initialize on the first pass.
                        try {
                            OooO00o_2.com2(result)
                            return@initialized
                        } catch (e: Throwable) {
                            error = e
                        }
                    } else {
                        OooO00o_2.com2(result)
                        if (stateHolder.currentState() is FinalState) {
                            return stateHolder.currentState()
                        }
                        try {
                            label = 1
                            if (store.initialize(this) === suspended) {
                                return suspended
                            }
                            return@initialized
                        } catch (e: Throwable) {
                            error = e
                        }
                    }
                    // Initialization failed: report it as a failed state.
                    return FailedState(error, -1)
                }
                label = 2
                // Reached only after initialization succeeded. Resuming at label 2 returns the
                // read state unchanged.
                val state = StoreImpl.readState(store, false, this)
                if (state === suspended) {
                    return suspended
                }
                return state
            }
        }
    }
}
