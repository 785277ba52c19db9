/*
 * Holds six suspend blocks in one class, picked by switchIndex, and runs each as a resumable state
 * machine. The current step is kept in label, and the locals that must outlive a suspension are
 * kept in value and pending. Block 0 reads the store state, emits its data and then collects later
 * updates; block 1 queues an update on the store's write actor and awaits its answer. Block 2
 * registers a directory observer callback that feeds a producer, and block 3 bridges layout
 * listener callbacks into a producer. Block 4 loads stored session values and then processes
 * queued session events, and block 5 runs a channel stream's producer into a sink. Callers get a
 * fresh copy through create or invoke, which then runs invokeSuspend from label 0.
 */
package app.datastore

import actions.RemoveListenerAction
import adapters.StreamAdapter
import android.app.Activity
import android.support.v4.media.session.OooO00o_2
import channelstreams.ChannelStream
import errors.ChannelClosedException
import executors.DirectExecutor
import app.hook2.HelperUtils
import holders.Holder
import io.flutter.plugin.editing.OooOOOO_2
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import lambdas.SuspendBlock
import operators.StreamOperator
import queues.MessageQueue
import queues.OfferClosed
import queues.OfferFailed
import queues.ProducerTask
import queues.QueueIterator
import sessionkeys.SessionKey
import sessions.SessionDataSource
import sessions.SessionEvent
import sessions.SessionRepository
import streams.CompletionStream
import streams.FailingSink
import streams.StateStream
import streams.ValueSink
import tasks.Builders
import tasks.PendingResult
import tasks.StartMode
import tasks.TaskScope
import windowbackend.LayoutBackend
import windowinfo.ChannelConsumer
import windowinfo.LayoutInfoSource

/** Several suspend blocks in one class; [switchIndex] selects the block an instance runs. */
class DataStoreFileCoroutine : SuspendBlock, (Any?, Any?) -> Any? {

    /**
     * Resume point of the state machine: 0 on first entry, then the number of the suspension the
     * block is waiting at. invokeSuspend reads it to jump back to the right step, and any value a
     * block does not expect ends in the resume-before-invoke error.
     */
    @JvmField
    var label = 0

    /**
     * Selects which block invokeSuspend runs. Indexes 0 to 4 have their own branches, and any
     * other value falls into the else branch, which create builds with index 5.
     */
    @JvmField
    val switchIndex: Int

    /**
     * The argument captured when the instance is built: a StoreImpl for blocks 0 and 1, a File for
     * 2, an Activity for 3, a SessionRepository for 4 and a ChannelStream for 5.
     */
    @JvmField
    val input: Any?

    @JvmField
    var pending: Any? = null

    /**
     * Takes the argument passed to create (a sink, scope or producer) and keeps a local across
     * suspensions. Block 4 stores its SessionDataSource here instead.
     */
    @JvmField
    var value: Any? = null

    /**
     * Builds block 1. The update function goes into pending so that create can hand it on to each
     * fresh copy.
     */
    constructor(store: StoreImpl, block: (Any?, Any?) -> Any?, completion: Continuation<Any?>?) : super(2, completion) {
        this.switchIndex = 1
        this.input = store
        this.pending = block
    }

    /**
     * Returns a new instance with the same block and captured arguments, its label at 0, and value
     * set to the given argument. Block 4 is the exception: it copies its source from this.value
     * and ignores the argument.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?> {
        return when (switchIndex) {
            0 -> {
                val instance = DataStoreFileCoroutine(input as StoreImpl, completion, 0)
                instance.value = value
                instance
            }

            1 -> {
                val instance = DataStoreFileCoroutine(input as StoreImpl, pending as (Any?, Any?) -> Any?, completion)
                instance.value = value
                instance
            }

            2 -> {
                val instance = DataStoreFileCoroutine(input as File, completion, 2)
                instance.value = value
                instance
            }

            3 -> {
                val instance = DataStoreFileCoroutine(pending as LayoutInfoSource, input as Activity, completion, 3)
                instance.value = value
                instance
            }

            4 -> DataStoreFileCoroutine(this.value as SessionDataSource, input as SessionRepository, completion)
            else -> {
                val instance = DataStoreFileCoroutine(pending as ValueSink, input as ChannelStream, completion, 5)
                instance.value = value
                instance
            }
        }
    }

    /**
     * Function-call entry point: p1 becomes the block's argument and p2 its continuation. The
     * fresh copy starts at once with Unit as its resume result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (switchIndex) {
            0 -> (create(p1, p2 as Continuation<Any?>) as DataStoreFileCoroutine).invokeSuspend(
                Unit
            )

            1 -> (create(p1, p2 as Continuation<Any?>) as DataStoreFileCoroutine).invokeSuspend(
                Unit
            )

            2 -> (create(p1, p2 as Continuation<Any?>) as DataStoreFileCoroutine).invokeSuspend(
                Unit
            )

            3 -> (create(p1, p2 as Continuation<Any?>) as DataStoreFileCoroutine).invokeSuspend(
                Unit
            )

            4 -> (create(
                p1,
                p2 as Continuation<Any?>
            ) as DataStoreFileCoroutine).invokeSuspend(Unit)
            else -> (create(
                p1,
                p2 as Continuation<Any?>
            ) as DataStoreFileCoroutine).invokeSuspend(Unit)
        }
    }

    /**
     * Continues the selected block from the step in label. When it has to wait, it saves label and
     * the needed locals and returns COROUTINE_SUSPENDED. It is then called again with the awaited
     * result to go on.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Any?): Any? {
        when (switchIndex) {
            // Block 0 steps: label 0 reads the state, 1 resumes after the read, 2 resumes after
            // the first emit, and 3 resumes after the whole collection has finished.
            0 -> {
                val unit = Unit
                val store = input as StoreImpl
                val suspended = COROUTINE_SUSPENDED
                val i = label
                val collector: ValueSink
                val state: StoreState
                run emitted@{
                    var resumed = result
                    if (i != 0) {
                        if (i != 1) {
                            if (i != 2) {
                                if (i == 3) {
                                    OooO00o_2.com2(result)
                                    return unit
                                }
                                OooOOOO_2.Con("call to 'resume' before 'invoke' with coroutine")
                                return null
                            }
                            // Resumed after the first emit: the saved state and sink are restored,
                            // and setup of the update stream follows.
                            state = pending as DataState
                            collector = value as ValueSink
                            OooO00o_2.com2(result)
                            return@emitted
                        }
                        collector = value as ValueSink
                        OooO00o_2.com2(result)
                    } else {
                        OooO00o_2.com2(result)
                        collector = value as ValueSink
                        value = collector
                        label = 1
                        // The state is read by StoreSuspendCoroutine block 2, run in the store
                        // scope's context. label is set to 1 first, so a suspended read resumes at
                        // that step.
                        val read = Builders.runInContext(store.scope.context(), StoreSuspendCoroutine(store, null, 2), this)
                        if (read === suspended) {
                            return suspended
                        }
                        resumed = read
                    }
                    state = resumed as StoreState
                    // Only a DataState carries data to emit. UninitializedState ends in an error,
                    // FailedState rethrows its stored error, and FinalState ends the block without
                    // emitting.
                    if (state is DataState) {
                        val data = state as DataState
                        val current = data.value
                        value = collector
                        pending = data
                        label = 2
                        if (collector.emit(current, this) === suspended) {
                            return suspended
                        }
                    } else {
                        if (state is UninitializedState) {
                            OooOOOO_2.Con("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                            return null
                        }
                        if (state is FailedState) {
                            throw (state as FailedState).error
                        }
                        if (state is FinalState) {
                            return unit
                        }
                    }
                }
                // Builds the stream of later updates. The state stream goes through the prepare
                // block, then TransformLambda, then a StateLambda bound to the state already
                // emitted. It is then adapted and paired with CompletionLambda for this store.
                val stateStream = store.stateHolder.stateStream as StateStream
                val startBlock = StoreSuspendCoroutine(store, null, 0)
                val started = StreamOperator(startBlock, stateStream, 8)
                val transform = TransformLambda(2, null, 0)
                val transformed = StreamOperator(started, transform, 11)
                val stateBlock = StateLambda(state, null, 0)
                val filtered = StreamOperator(transformed, stateBlock, 10)
                val adapted = StreamAdapter(filtered, 6)
                val completionBlock = CompletionLambda(store, null)
                val stream = CompletionStream(adapted, completionBlock)
                // Both fields are cleared before the last suspension, because nothing reads them
                // after resuming at label 3.
                value = null
                pending = null
                label = 3
                if (collector is FailingSink) {
                    throw collector.error
                }
                val collected = stream.collect(collector, this)
                // Any result other than COROUTINE_SUSPENDED counts as done and maps to Unit.
                if ((if (collected !== suspended) unit else collected) === suspended) {
                    return suspended
                }
                return unit
            }

            // Block 1 sends the update function, a new PendingResult, the current state and the
            // caller scope's context to the write actor, then awaits the PendingResult. On resume
            // at label 1, the awaited result is returned as it is.
            1 -> {
                val store = input as StoreImpl
                val suspended = COROUTINE_SUSPENDED
                val i = label
                if (i != 0) {
                    if (i == 1) {
                        OooO00o_2.com2(result)
                        return result
                    }
                    OooOOOO_2.Con("call to 'resume' before 'invoke' with coroutine")
                } else {
                    OooO00o_2.com2(result)
                    val scope = value as TaskScope
                    val deferred = PendingResult(true)
                    deferred.attachParent(null)
                    val currentState = store.stateHolder.currentState()
                    val message = UpdateMessage(pending as (Any?, Any?) -> Any?, deferred, currentState, scope.context())
                    val actor = store.writeActor
                    val offered = (actor.messages as MessageQueue).offer(message)
                    // A closed queue throws its close cause, or a ChannelClosedException when it
                    // was closed without one.
                    if (offered is OfferClosed) {
                        val cause = offered.cause
                        throw cause ?: ChannelClosedException("Channel was closed normally")
                    }
                    // An OfferFailed result on a queue that is not closed ends in the Check failed
                    // error below. Any other result means the message was queued.
                    if (offered !is OfferFailed) {
                        // The first pending message starts the consumer.
                        if (((actor.activeCount as Holder).value as AtomicInteger).getAndIncrement() == 0) {
                            // The counter is read and incremented in one atomic step. If three
                            // offers arrive while it is 0, 1 and 2, only the first one starts
                            // StepLambda.
                            Builders.startTask(actor.scope as TaskScope, null, StepLambda(actor, null, 3), 3)
                        }
                        label = 1
                        // The result comes from the PendingResult once it is completed. Until then
                        // the block stays suspended at label 1.
                        var awaited = deferred.await(this)
                        if (awaited === suspended) {
                            awaited = suspended
                        }
                        return awaited
                    }
                    OooOOOO_2.Con("Check failed.")
                }
                return null
            }

            // Block 2 steps: label 0 registers the callback and sends Unit into the producer, 1
            // resumes after that send, and 2 resumes after awaitClose returns.
            2 -> {
                val suspended = COROUTINE_SUSPENDED
                val i = label
                val producer: ProducerTask
                val registration: ObserverRegistration
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            OooO00o_2.com2(result)
                            return Unit
                        }
                        OooOOOO_2.Con("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    registration = pending as ObserverRegistration
                    producer = value as ProducerTask
                    OooO00o_2.com2(result)
                } else {
                    OooO00o_2.com2(result)
                    producer = value as ProducerTask
                    val file = input as File
                    val callback = FileChangeCallback(file, producer, 0)
                    val parentFile = file.parentFile
                    // Observers are keyed by the canonical path of the parent directory, so
                    // different spellings of one directory share the same observer entry.
                    val path = parentFile.canonicalFile.path
                    // One observer per directory, shared by all listeners on it.
                    synchronized(DirectoryObserver.LOCK) {
                        val observers = DirectoryObserver.OBSERVERS
                        var observer = observers[path]
                        if (observer == null) {
                            observer = DirectoryObserver(path)
                            observers[path] = observer
                        }
                        val directoryObserver = observer as DirectoryObserver
                        directoryObserver.listeners.add(callback)
                        // Watching starts only when the first listener joins; later listeners
                        // reuse the running observer.
                        if (directoryObserver.listeners.size == 1) {
                            directoryObserver.startWatching()
                        }
                    }
                    // Keeps the path and callback together, and is handed to CloseAction, which
                    // awaitClose receives with the producer.
                    registration = ObserverRegistration(path, callback)
                    value = producer
                    pending = registration
                    label = 1
                    // One Unit is sent right after registration, so a collector gets a signal
                    // before any change to the file.
                    if (producer.outbox.send(Unit, this) === suspended) {
                        return suspended
                    }
                }
                val closeAction = CloseAction(registration, 1)
                value = null
                pending = null
                label = 2
                if (HelperUtils.awaitClose(producer, closeAction, this) === suspended) {
                    return suspended
                }
                return Unit
            }

            // Block 3 adds a ChannelConsumer for the producer to the layout backend for this
            // Activity, running on a DirectExecutor. It then waits in awaitClose with a
            // RemoveListenerAction for the same source and consumer.
            3 -> {
                val source = pending as LayoutInfoSource
                val suspended = COROUTINE_SUSPENDED
                val i = label
                if (i != 0) {
                    if (i != 1) {
                        OooOOOO_2.Con("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    OooO00o_2.com2(result)
                } else {
                    OooO00o_2.com2(result)
                    val producer = value as ProducerTask
                    val consumer = ChannelConsumer(producer, 0)
                    (source.backend as LayoutBackend).addListener(input as Activity, DirectExecutor(0), consumer)
                    val removal = RemoveListenerAction(source, consumer, 2)
                    label = 1
                    if (HelperUtils.awaitClose(producer, removal, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }

            // Block 4 steps: label 1 resumes after the source is ready, 2 after hasNext, and 3
            // after an event was processed. The iterator is kept in pending across suspensions.
            4 -> {
                val source = value as SessionDataSource
                val repository = input as SessionRepository
                val suspended = COROUTINE_SUSPENDED
                val i = label
                var resumed: Any? = result
                val iterator: QueueIterator
                run awaitNext@{
                    run loaded@{
                        if (i != 0) {
                            if (i != 1) {
                                if (i != 2) {
                                    if (i == 3) {
                                        iterator = pending as QueueIterator
                                        OooO00o_2.com2(result)
                                        return@loaded
                                    }
                                    OooOOOO_2.Con("call to 'resume' before 'invoke' with coroutine")
                                    return null
                                }
                                iterator = pending as QueueIterator
                                OooO00o_2.com2(result)
                                return@awaitNext
                            }
                            OooO00o_2.com2(result)
                        } else {
                            OooO00o_2.com2(result)
                            val ready = source.ready
                            label = 1
                            if (ready.await(this) === suspended) {
                                return suspended
                            }
                        }
                        // Three stored values are read here, with -1 passed as the last readLong
                        // argument for the previous session id and 0 for the last event id and
                        // time.
                        repository.previousSessionId.set(
                            SessionRepository.readLong(repository, source.preferences(), SessionKey.PREVIOUS_SESSION_ID, -1L)
                        )
                        repository.lastEventId = SessionRepository.readLong(repository, source.preferences(), SessionKey.LAST_EVENT_ID, 0L)
                        repository.lastEventTime = SessionRepository.readLong(repository, source.preferences(), SessionKey.LAST_EVENT_TIME, 0L)
                        val events = repository.events
                        iterator = QueueIterator(events)
                    }
                    pending = iterator
                    label = 2
                    resumed = iterator.hasNext(this)
                    if (resumed === suspended) {
                        return suspended
                    }
                }
                // Loops for as long as hasNext answers without suspending: each event is processed
                // in turn, and false ends the block with Unit. A suspension in processEvent or
                // hasNext returns COROUTINE_SUSPENDED and resumes at label 3 or 2.
                do {
                    if (!(resumed as Boolean)) {
                        return Unit
                    }
                    val event = iterator.next() as SessionEvent
                    pending = iterator
                    label = 3
                    if (SessionRepository.processEvent(repository, event, this) === suspended) {
                        break
                    }
                    pending = iterator
                    label = 2
                    resumed = iterator.hasNext(this)
                } while (resumed !== suspended)
                return suspended
            }

            else -> {
                val unit = Unit
                val suspended = COROUTINE_SUSPENDED
                val i = label
                if (i != 0) {
                    if (i != 1) {
                        OooOOOO_2.Con("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    OooO00o_2.com2(result)
                } else {
                    OooO00o_2.com2(result)
                    val scope = value as TaskScope
                    val sink = pending as ValueSink
                    val stream = input as ChannelStream
                    val context = stream.context
                    val capacity = stream.capacity
                    // A capacity of -3 becomes -2 for the queue, and every other capacity passes
                    // through unchanged.
                    val queueCapacity = if (capacity == -3) -2 else capacity
                    val overflow = stream.overflow
                    val start = StartMode.ATOMIC
                    val block = StepLambda(stream, null, 16)
                    val queue = OooO00o_2.aux(queueCapacity, overflow, 4)
                    // The producer runs in the caller's scope combined with the stream's context.
                    // It is started ATOMIC, with StepLambda index 16 as its body and itself as the
                    // receiver.
                    val producerContext = Builders.combineContext(scope, context)
                    val producer = ProducerTask(producerContext, queue)
                    producer.begin(start, producer, block)
                    label = 1
                    // The block finishes with Unit once emitAll completes, whether at once or
                    // after resuming at label 1.
                    val emitted = streams.Streams.emitAll(sink, producer, true, this)
                    if ((if (emitted !== suspended) unit else emitted) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
        }
    }

    /**
     * Two-argument form, used by blocks 3 and 5: first goes to pending and second to input.
     */
    constructor(first: Any?, second: Any?, completion: Continuation<Any?>?, switchIndex: Int) : super(2, completion) {
        this.switchIndex = switchIndex
        this.pending = first
        this.input = second
    }

    /**
     * Single-argument form, used by blocks 0 and 2, which keep their only captured argument in
     * input.
     */
    constructor(value: Any?, completion: Continuation<Any?>?, switchIndex: Int) : super(2, completion) {
        this.switchIndex = switchIndex
        this.input = value
    }

    /**
     * Block 4 keeps its source in value rather than input, which is why create reads this.value
     * for it.
     */
    constructor(source: SessionDataSource, repository: SessionRepository, completion: Continuation<Any?>?) : super(2, completion) {
        this.switchIndex = 4
        this.value = source
        this.input = repository
    }
}
