/*
 * Gathers several unrelated behaviours in one class, and the constructor that was called sets
 * kind, which picks the behaviour and fixes what primary and secondary hold. The map methods wrap
 * a MapProxy (kind 3): each packs arguments into a Parcel, makes a binder transaction, and unpacks
 * the reply or returns null on RemoteException. Other roles cover flow collection (kinds 8, 9, 10
 * and the default), a bounded time-keyed event buffer (kind 6), paired listener maps, writing
 * protobuf extensions from an iterator (kind 0), key forwarding (kind 5), stack trace trimming
 * (kind 1) and a Dart callback description (kind 7). The type-system overrides mostly delegate to
 * TypeSystemDefaults and pass this back in, so calls return through the methods here.
 */
package app.maps.delegate

import android.content.res.AssetManager
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import android.util.LongSparseArray
import android.view.KeyEvent
import android.view.MotionEvent

import com.google.android.gms.maps.model.CameraPosition

import callbacks.ReplyAdapter
import channels.KeyChannel
import checks.Guard
import common.CodedOutput
import common.Errors
import descriptors.TypeParameter
import flow.LimitingCollector
import flow.SkippingCollector
import flow.Stream
import flow.StreamCatching
import flow.StreamCollector
import flowinternal.AbortException
import flowinternal.ContextCollector
import holders.MatchFlag
import inference.CaptureConstructor
import inference.CapturedType
import ipc.BaseProxy
import keyboard.KeyResponder
import keyboard.TrackedEventId
import keys.KeyHandledCallback
import mapdelegates.MapProxy
import mapdelegates.ProjectionProxy
import mapdelegates.UiSettingsProxy
import mapmodel.MapObject
import mapmodel.TileLayer
import mapmodel.TileLayerOptions
import mapui.UiControls
import messaging.MessageChannel
import parcels.ParcelCodec
import parcels.TileOverlayBinder
import parcels.TileOverlayProxy
import sources.Source
import stacktrace.TrimmingStrategy
import text.CharCombiner
import trimming.FallbackTrimmer
import typecheck.ArgumentView
import typecheck.CaptureMode
import typecheck.ConstructorEquality
import typecheck.TypeSystem
import typecheck.TypeSystemDefaults
import typemodel.ArgumentListRef
import typemodel.CapturedTypeRef
import typemodel.ConstructorRef
import typemodel.SimpleTypeRef
import typemodel.TypeRef
import types.BaseType
import types.NonNullType
import types.PlainType
import types.RangeType
import types.ResolvedType
import types.TypeArgument
import types.TypeCtor
import variance.VarianceMapping

import io.flutter.view.FlutterCallbackInformation

import java.util.PriorityQueue

import kotlin.coroutines.coroutineContext

/**
 * One class serving several roles; [kind] selects which behaviour is active
 * and what [primary] and [secondary] hold.
 */
class MapDelegateAdapter(
    val primary: Any?,
    var secondary: Any?,
    val kind: Int
) : TrimmingStrategy, TypeSystem, KeyResponder, Stream {

    /**
     * Kind 6 gets a LongSparseArray of events plus a PriorityQueue of their ids, which pollEvent
     * uses together. Every other kind gets two separate HashMaps, which removeListener treats as
     * forward and reverse lookups.
     */
    constructor(kind: Int) : this(
        if (kind == 6) LongSparseArray<MotionEvent>() else HashMap<Any?, Any?>(),
        if (kind == 6) PriorityQueue<Long>() else HashMap<Any?, Any?>(),
        kind
    )

    /**
     * Every binder-backed member casts primary to MapProxy, so only this constructor yields an
     * adapter on which they work.
     */
    constructor(delegate: MapProxy) : this(delegate, null, 3) {
        Guard.notNull(delegate)
    }

    constructor(name: String, source: Source) : this(source, name, 12)

    /**
     * The map may be null; constructorsEqual then relies only on the equality object.
     */
    constructor(matching: HashMap<*, *>?, equality: ConstructorEquality) : this(matching, equality, 2)

    constructor(channel: KeyChannel) : this(channel, CharCombiner(), 5)

    /**
     * The FallbackTrimmer in secondary is used only when no strategy in the array brings a trace
     * down to the limit.
     */
    constructor(strategies: Array<TrimmingStrategy>) : this(strategies, FallbackTrimmer(), 1)

    /**
     * primary keeps the live iterator over the extension entries, and secondary holds the next
     * entry not yet written.
     */
    constructor(message: ExtensibleMessage) : this(
        (message.extensions.fields.entries as FieldMap.Entries).iterator(),
        null,
        0
    ) {
        // Fetching the first entry here sets up flushEntries' loop, which reads secondary before
        // it advances the iterator. If the message has no extensions, secondary stays null and
        // every flush writes nothing.
        val entries = primary as Iterator<*>
        if (entries.hasNext()) {
            secondary = entries.next() as Map.Entry<*, *>
        }
    }

    /**
     * The asset manager is not stored. Only the bundle path and the callback information are kept,
     * and toString reads them for kind 7.
     */
    constructor(assets: AssetManager, bundlePath: String, callbackInfo: FlutterCallbackInformation) :
        this(bundlePath, callbackInfo, 7)

    companion object {
        // A mutable static slot that Java callers read as a plain field, because of JvmField;
        // nothing in this class sets it.
        @JvmField
        var instance: MapDelegateAdapter? = null
    }

    /**
     * Sends the flag as an int, 1 or 0, under transaction code 18 and expects no reply payload.
     */
    fun setEnabled(v: Boolean) {
        try {
            val proxy: BaseProxy = primary as MapProxy
            val data = proxy.obtainData()
            data.writeInt(if (v) 1 else 0)
            // The fault handler gets the RemoteException, and the call then returns without a
            // result.
            proxy.transactVoid(data, 18)
        } catch (e: RemoteException) {
            org.lsposed.hiddenapibypass.OooO00o_2.CoN(e)
        }
    }

    /**
     * Tries the direct lookup first and falls back to the lower bound. A non-range type that
     * lookup cannot resolve fails on the non-null assertion inside lowerBoundOrSelf.
     */
    override fun resolveType(type: TypeRef): ConstructorRef {
        return getTypeInfo(lookup(type) ?: lowerBoundOrSelf(type))
    }

    override suspend fun collect(collector: StreamCollector) {
        when (kind) {
            // First runs the block in primary against a wrapper around the downstream collector,
            // then collects the stream in secondary directly into the same collector.
            8 -> {
                // The wrapper is built with the caller's coroutine context, so emissions from the
                // block are tied to the context collect runs in.
                val checked = ContextCollector(collector, coroutineContext)
                try {
                    (primary as suspend StreamCollector.() -> Unit).invoke(checked)
                } finally {
                    // Released in finally, so the wrapper is dropped even when the block throws.
                    // An exception still skips collecting secondary.
                    checked.release()
                }
                (secondary as Stream).collect(collector)
            }
            // Collects upstream and gets back any failure rather than letting it escape. The
            // handler in secondary runs only when a Throwable comes back, and it runs with the
            // collector as its receiver.
            9 -> {
                val error = StreamCatching.catchUpstream(primary as Stream, collector)
                if (error != null) {
                    (secondary as suspend StreamCollector.(Throwable) -> Unit).invoke(collector, error)
                }
            }
            // The predicate in secondary and the shared MatchFlag go to SkippingCollector, which
            // decides per value whether to pass it to the downstream collector.
            10 -> {
                val matched = MatchFlag()
                (primary as MapDelegateAdapter).collect(
                    SkippingCollector(matched, collector, secondary as suspend (Any?) -> Boolean)
                )
            }
            else -> {
                // The predicate is wrapped so that LimitingCollector can stop the upstream
                // collection by throwing an AbortException that records itself as owner.
                val limited = LimitingCollector(secondary as suspend (Any?) -> Boolean, collector)
                try {
                    (primary as MapDelegateAdapter).collect(limited)
                } catch (e: AbortException) {
                    // only swallow the abort raised by our own collector
                    if (e.owner !== limited) throw e
                }
            }
        }
    }

    /**
     * Returns and removes the event stored under the requested id, and discards every queued event
     * with a smaller id. Example: with the queue at 100, 200, 300 and id 200, event 100 is
     * dropped, 200 is returned, and 300 stays for a later call.
     */
    fun pollEvent(event: TrackedEventId): MotionEvent? {
        val time = event.id
        val map = primary as LongSparseArray<MotionEvent>
        val queue = secondary as PriorityQueue<Long>
        // The queue holds ids in ascending order, so the loop stops at the first id that is not
        // older than the requested one.
        while (queue.isNotEmpty() && queue.peek() < time) {
            map.remove(queue.poll())
        }
        // The matching id leaves the queue even if no event is stored under it. Without this, the
        // id would stay at the head and block later polls.
        if (queue.isNotEmpty() && queue.peek() == time) queue.poll()
        val motionEvent = map[time]
        // Removed after reading, so a second poll for the same id returns null.
        map.remove(time)
        return motionEvent
    }

    /**
     * A variance code of 0 is rejected with NullPointerException before mapping. Any other code
     * goes to VarianceMapping unchanged.
     */
    override fun getCode(parameter: TypeParameter): Int {
        val code = parameter.varianceCode()
        if (code == 0) throw NullPointerException()
        return VarianceMapping.fromCode(code)
    }

    /**
     * Writes the pending extension entries in iteration order and stops before the first entry
     * numbered id or higher. Example: with entries 1, 5, 9 and id 6, entries 1 and 5 are written
     * and entry 9 stays in secondary for the next call.
     */
    fun flushEntries(id: Int, layout: CodedOutput) {
        val iterator = primary as Iterator<*>
        fun consume(entry: Map.Entry<*, *>) {
            val key = entry.key as ExtensionField
            val value = entry.value
            val s = key.fieldType
            val id_ = key.number
            val repeated = key.isRepeated
            when {
                // A repeated field writes one tag per list element. Group elements are framed by
                // their own start and end tags rather than a single length prefix.
                repeated -> {
                    val list = value as List<*>
                    for (item in list) {
                        if (s == FieldKind.GROUP) {
                            val child = item as ProtoMessage
                            // In the protobuf wire format, type 3 opens a group and type 4 closes
                            // it, so the child message is written between the two tags.
                            layout.writeTag(id_, 3)
                            child.writeTo(layout)
                            layout.writeTag(id_, 4)
                        } else {
                            // Non-group elements use the wire type of the field kind, and
                            // ExtensionFields encodes the value to match that kind.
                            layout.writeTag(id_, s.wireType)
                            ExtensionFields.writeElement(layout, s, item)
                        }
                    }
                }
                s == FieldKind.GROUP -> {
                    val child = value as ProtoMessage
                    layout.writeTag(id_, 3)
                    child.writeTo(layout)
                    layout.writeTag(id_, 4)
                }
                else -> {
                    layout.writeTag(id_, s.wireType)
                    ExtensionFields.writeElement(layout, s, value)
                }
            }
        }
        // write extensions in order until the first one numbered id or higher
        while (true) {
            // A null entry means the iterator is used up; this ends every later call at once.
            val next = secondary as Map.Entry<*, *>?
            if (next == null || (next.key as ExtensionField).number >= id) return
            consume(secondary as Map.Entry<*, *>)
            // Advancing only after a write keeps secondary pointing at the first unwritten entry.
            // The stop test depends on that between calls.
            secondary = if (iterator.hasNext()) iterator.next() as Map.Entry<*, *> else null
        }
    }

    /**
     * Sends the options as a parcelable under transaction code 13 and reads back a binder for the
     * tile overlay delegate.
     */
    fun getTileOverlay(options: TileLayerOptions): TileLayer? {
        try {
            val proxy: BaseProxy = primary as MapProxy
            val data = proxy.obtainData()
            ParcelCodec.writeParcelable(data, options)
            val reply: Parcel = proxy.transact(data, 13)
            val binder: IBinder? = reply.readStrongBinder()
            // queryLocalInterface returns the local object when the binder lives in this process.
            // Otherwise the raw binder is wrapped in a proxy that talks through transactions.
            val delegate: TileOverlayBinder? = if (binder == null) null
                else binder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileOverlayDelegate") as? TileOverlayBinder
                    ?: TileOverlayProxy(binder, "com.google.android.gms.maps.model.internal.ITileOverlayDelegate", 2)
            // The reply is recycled before returning; the binder has already been read out of it.
            reply.recycle()
            return if (delegate != null) TileLayer(delegate) else null
        } catch (e: RemoteException) {
            org.lsposed.hiddenapibypass.OooO00o_2.CoN(e)
            return null
        }
    }

    override fun toString(): String {
        // Only kind 7 has bundle path and callback information in its fields; every other kind
        // uses the default object string.
        return if (kind == 7) {
            val cb = secondary as FlutterCallbackInformation
            "DartCallback( bundle path: ${primary as String}, library path: ${cb.callbackLibraryPath}, function: ${cb.callbackName} )"
        } else super.toString()
    }

    override fun onKeyEvent(event: KeyEvent, callback: KeyHandledCallback) {
        when (event.action) {
            // Only ACTION_DOWN (0) and ACTION_UP (1) are forwarded. Other actions are reported
            // unhandled at once, with no message sent.
            0, 1 -> {
                // The combiner is called for both down and up events, so any state it keeps
                // between characters sees every forwarded key.
                val unicodeChar = (secondary as CharCombiner).combine(event.unicodeChar)
                // Example: ACTION_UP gives 1, so the message type becomes "keyup".
                val is_up_event = if (event.action == KeyEvent.ACTION_DOWN) 0 else 1
                val delegate = ReplyAdapter(callback, 17)
                val channel = (primary as KeyChannel).messenger as MessageChannel
                // plainCodePoint is the character with meta state 0, and codePoint applies the
                // event's own meta state, so receivers can compare the two.
                val changeOf: HashMap<Any, Any?> = hashMapOf(
                    "type" to (if (is_up_event != 0) "keyup" else "keydown"),
                    "keymap" to "android",
                    "flags" to event.flags,
                    "plainCodePoint" to event.getUnicodeChar(0),
                    "codePoint" to event.unicodeChar,
                    "keyCode" to event.keyCode,
                    "scanCode" to event.scanCode,
                    "metaState" to event.metaState,
                    "character" to unicodeChar.toString(),
                    "source" to event.source,
                    "deviceId" to event.deviceId,
                    "repeatCount" to event.repeatCount
                )
                // The caller's callback is reached only through the reply adapters, so it is told
                // the outcome once the channel replies.
                channel.send(changeOf, ReplyAdapter(delegate, 2))
            }
            else -> callback.onHandled(false)
        }
    }

    /**
     * Uses transaction code 26. A null binder still gives a wrapper around a null delegate; null
     * comes back only on RemoteException.
     */
    val projection: DelegateWrapper?
        get() {
            try {
                val proxy: BaseProxy = primary as MapProxy
                val reply: Parcel = proxy.transact(proxy.obtainData(), 26)
                val binder: IBinder? = reply.readStrongBinder()
                val delegate = if (binder == null) null
                    else binder.queryLocalInterface("com.google.android.gms.maps.internal.IProjectionDelegate") as? ProjectionProxy
                        ?: ProjectionProxy(binder, "com.google.android.gms.maps.internal.IProjectionDelegate", 2)
                reply.recycle()
                return DelegateWrapper(delegate, 7)
            } catch (e: RemoteException) {
                org.lsposed.hiddenapibypass.OooO00o_2.CoN(e)
                return null
            }
        }

    /**
     * Uses transaction code 1 and reads the CameraPosition parcelable from the reply with its
     * CREATOR.
     */
    val cameraPosition: CameraPosition?
        get() {
            try {
                val proxy: BaseProxy = primary as MapProxy
                val reply: Parcel = proxy.transact(proxy.obtainData(), 1)
                val position = ParcelCodec.readParcelable(reply, CameraPosition.CREATOR) as CameraPosition
                reply.recycle()
                return position
            } catch (e: RemoteException) {
                org.lsposed.hiddenapibypass.OooO00o_2.CoN(e)
                return null
            }
        }

    /**
     * The first call that succeeds caches the controls in secondary, and later calls make no
     * transaction. A RemoteException leaves the cache empty, so the next call tries again.
     */
    val uiSettings: UiControls?
        get() {
            try {
                if (secondary as UiControls? == null) {
                    val proxy: BaseProxy = primary as MapProxy
                    val reply: Parcel = proxy.transact(proxy.obtainData(), 25)
                    val binder: IBinder? = reply.readStrongBinder()
                    val delegate = if (binder == null) null
                        else binder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate") as? UiSettingsProxy
                            ?: UiSettingsProxy(binder, "com.google.android.gms.maps.internal.IUiSettingsDelegate", 2)
                    reply.recycle()
                    secondary = UiControls(delegate)
                }
                return secondary as UiControls?
            } catch (e: RemoteException) {
                org.lsposed.hiddenapibypass.OooO00o_2.CoN(e)
                return null
            }
        }

    /**
     * Finds the listener stored for the map object in the reverse map and removes both directions.
     * If the object was never registered, the lookup gives null and null is removed from primary.
     */
    fun removeListener(gMap: MapObject) {
        val byObject = secondary as HashMap<Any?, Any?>
        val listener = byObject[gMap]
        byObject.remove(gMap)
        (primary as HashMap<Any?, Any?>).remove(listener)
    }

    /**
     * Traces of up to 1024 elements are returned unchanged. Strategies are tried in order until one
     * brings the trace within the limit. Example: 2000 elements that every strategy trims only to
     * 1500 still exceed the limit, so the fallback trimmer receives the last 1500.
     */
    override fun trimStackTrace(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        if (elements.size <= 1024) return elements
        val strategies = primary as Array<TrimmingStrategy>
        var tmp = elements
        for (strategy in strategies) {
            if (tmp.size <= 1024) break
            // Each strategy gets the original untrimmed elements, so results do not build on each
            // other; only the latest attempt's result is kept.
            tmp = strategy.trimStackTrace(elements)
        }
        if (tmp.size > 1024) {
            return (secondary as FallbackTrimmer).trimStackTrace(tmp)
        }
        return tmp
    }

    override fun argumentView(type: SimpleTypeRef): ArgumentView = TypeSystemDefaults.argumentView(this, type)

    override fun isLeaf(type: SimpleTypeRef): Boolean = TypeSystemDefaults.isLeaf(this, type)

    /**
     * True only when the resolved constructor counts as pending and the type carries no null mark.
     */
    override fun isNotNullClass(type: SimpleTypeRef): Boolean =
        isPending(resolveType(type)) && !TypeSystemDefaults.hasNullMark(this, type)

    override fun checkType(type: SimpleTypeRef) { TypeSystemDefaults.checkType(this, type) }

    override fun parameterMatches(parameter: TypeParameter, constructor: ConstructorRef): Boolean =
        TypeSystemDefaults.parameterMatches(this, parameter, constructor)

    override fun toBaseType(type: TypeRef): BaseType = TypeSystemDefaults.toBaseType(this, type)

    override fun getTypeInfo(type: SimpleTypeRef): TypeCtor = TypeSystemDefaults.getTypeInfo(this, type)

    override fun supports(constructor: ConstructorRef): Boolean = TypeSystemDefaults.supports(this, constructor)

    override fun normalize(type: TypeRef): TypeRef = TypeSystemDefaults.normalize(this, type)

    override fun isStable(constructor: ConstructorRef): Boolean = TypeSystemDefaults.isStable(this, constructor)

    /**
     * An instance check on the concrete CapturedType class; other CapturedTypeRef implementations
     * give false.
     */
    override fun isCapturedStub(captured: CapturedTypeRef): Boolean = captured is CapturedType

    override fun isOpen(constructor: ConstructorRef): Boolean = TypeSystemDefaults.isOpen(this, constructor)

    override fun withNullability(type: SimpleTypeRef, nullable: Boolean): PlainType =
        TypeSystemDefaults.withNullability(this, type, nullable)

    override fun areEqual(first: SimpleTypeRef, second: SimpleTypeRef): Boolean =
        TypeSystemDefaults.areEqual(this, first, second)

    override fun isEmptyNode(constructor: ConstructorRef): Boolean = TypeSystemDefaults.isEmptyNode(this, constructor)

    /**
     * True when the type resolves through lookup and the resolved type converts to a captured
     * type; a failed lookup gives false.
     */
    override fun hasCapture(type: SimpleTypeRef): Boolean {
        val plain = lookup(type)
        return (if (plain == null) null else asCaptured(plain)) != null
    }

    override fun argumentAt(type: TypeRef, index: Int): TypeArgument = TypeSystemDefaults.argumentAt(this, type, index)

    override fun getChildOf(constructor: CaptureConstructor): TypeArgument = TypeSystemDefaults.getChildOf(this, constructor)

    override fun parameterAt(constructor: ConstructorRef, index: Int): TypeParameter =
        TypeSystemDefaults.parameterAt(this, constructor, index)

    override fun isSpecial(constructor: ConstructorRef): Boolean = TypeSystemDefaults.isSpecial(this, constructor)

    override fun hasChildren(type: SimpleTypeRef): Boolean = TypeSystemDefaults.hasChildren(this, type)

    /**
     * Types that are not ranges are ignored without error.
     */
    override fun visitRange(type: TypeRef) {
        val range = asRange(type)
        if (range != null) {
            TypeSystemDefaults.onRangeType(this, range)
        }
    }

    override fun relatedTypes(type: SimpleTypeRef): Set<*> = TypeSystemDefaults.relatedTypes(this, type)

    override fun originalOf(type: NonNullType): PlainType = type.original

    override fun clearChildren(type: SimpleTypeRef) { TypeSystemDefaults.clearChildren(this, type) }

    override fun unwrap(type: TypeRef): ResolvedType = TypeSystemDefaults.unwrap(this, type)

    override fun asCaptured(type: SimpleTypeRef): CapturedTypeRef? = TypeSystemDefaults.asCaptured(this, type)

    /**
     * A non-range type must resolve through lookup, or the non-null assertion throws.
     */
    override fun upperBoundOrSelf(type: TypeRef): SimpleTypeRef {
        val range = asRange(type) ?: return lookup(type)!!
        return upperBound(range)
    }

    override fun asRange(type: TypeRef): RangeType? = TypeSystemDefaults.asRange(this, type)

    override fun isAttached(type: SimpleTypeRef): Boolean = supports(getTypeInfo(type))

    /**
     * Guards the index first. Example: with 2 arguments, index 2 or -1 gives null instead of
     * reaching argumentAt.
     */
    override fun argumentOrNull(type: SimpleTypeRef, index: Int): TypeArgument? {
        if (index >= 0 && index < argumentCount(type)) {
            return argumentAt(type, index)
        }
        return null
    }

    override fun argumentType(argument: TypeArgument): BaseType = TypeSystemDefaults.argumentType(this, argument)

    override fun isPending(constructor: ConstructorRef): Boolean = TypeSystemDefaults.isPending(this, constructor)

    override fun capturedLowerType(captured: CapturedTypeRef): BaseType =
        TypeSystemDefaults.capturedLowerType(this, captured)

    override fun combine(list: ArrayList<*>): BaseType = TypeSystemDefaults.combine(this, list)

    override fun isActive(constructor: ConstructorRef): Boolean = TypeSystemDefaults.isActive(this, constructor)

    override fun argumentCount(type: TypeRef): Int = TypeSystemDefaults.argumentCount(this, type)

    override fun createRange(lower: SimpleTypeRef, upper: SimpleTypeRef): BaseType =
        TypeSystemDefaults.createRange(this, lower, upper)

    override fun getSlot(arguments: ArgumentListRef, index: Int): TypeArgument =
        TypeSystemDefaults.getSlot(this, arguments, index)

    override fun captureDepth(captured: CapturedTypeRef): Int = TypeSystemDefaults.captureDepth(this, captured)

    override fun argumentVariance(argument: TypeArgument): Int = TypeSystemDefaults.argumentVariance(this, argument)

    override fun isReady(argument: TypeArgument): Boolean = TypeSystemDefaults.isReady(this, argument)

    override fun listSize(arguments: ArgumentListRef): Int = TypeSystemDefaults.listSize(this, arguments)

    /**
     * Same null chain as hasCapture, but it tests for a non-null wrapper.
     */
    override fun hasMapping(type: TypeRef): Boolean {
        val plain = lookup(type)
        return (if (plain == null) null else asNonNull(plain)) != null
    }

    override fun isProjectionCapture(captured: CapturedTypeRef): Boolean =
        TypeSystemDefaults.isProjectionCapture(this, captured)

    override fun lookup(type: TypeRef): PlainType? = TypeSystemDefaults.lookup(this, type)

    override fun isLinked(type: SimpleTypeRef): Boolean = isSpecial(getTypeInfo(type))

    /**
     * Both arguments must be TypeCtor, or Errors.illegalArgument is raised. The checks run in
     * order: shared identity, then the equality object, then the matching map in either direction.
     * Example: with map {A→B}, both (A, B) and (B, A) return true.
     */
    override fun constructorsEqual(first: ConstructorRef, second: ConstructorRef): Boolean {
        if (first is TypeCtor) {
            if (second is TypeCtor) {
                if (!TypeSystemDefaults.sameConstructors(this, first, second)) {
                    val map = primary as Map<*, *>?
                    if (!(secondary as ConstructorEquality).matches(first, second)) {
                        if (map != null) {
                            val firstMatch = map[first] as TypeCtor?
                            val secondMatch = map[second] as TypeCtor?
                            if (firstMatch != null && firstMatch == second || secondMatch != null && secondMatch == first) {
                                return true
                            }
                        }
                        return false
                    }
                }
                return true
            }
            // The return false below is reached only if Errors.illegalArgument returns instead of
            // throwing.
            Errors.illegalArgument("Failed requirement.")
        } else {
            Errors.illegalArgument("Failed requirement.")
        }
        return false
    }

    override fun asNonNull(type: SimpleTypeRef): NonNullType? = TypeSystemDefaults.asNonNull(this, type)

    override fun lowerBound(type: RangeType): PlainType = TypeSystemDefaults.lowerBound(this, type)

    override fun parameterCount(constructor: ConstructorRef): Int = TypeSystemDefaults.parameterCount(this, constructor)

    override fun captureMode(captured: CapturedTypeRef): CaptureMode = TypeSystemDefaults.captureMode(this, captured)

    override fun argumentsList(type: SimpleTypeRef): ArgumentListRef = TypeSystemDefaults.argumentsList(this, type)

    /**
     * Mirrors upperBoundOrSelf for the lower end, with the same non-null assertion for non-range
     * types.
     */
    override fun lowerBoundOrSelf(type: TypeRef): SimpleTypeRef {
        val range = asRange(type) ?: return lookup(type)!!
        return lowerBound(range)
    }

    override fun getWrapped(type: SimpleTypeRef): PlainType = TypeSystemDefaults.getWrapped(this, type)

    /**
     * Compares isLeaf at both ends of a range. A non-range type resolves to the same type at both
     * ends, so it always gives false.
     */
    override fun hasMixedNullability(type: BaseType): Boolean =
        isLeaf(lowerBoundOrSelf(type)) != isLeaf(upperBoundOrSelf(type))

    /**
     * Left empty on purpose, so callers can invoke it without any effect here.
     */
    override fun skipUpdate(type: SimpleTypeRef, constructor: ConstructorRef) {}

    override fun supertypesOf(constructor: ConstructorRef): Collection<*> = TypeSystemDefaults.supertypesOf(this, constructor)

    override fun upperBound(type: RangeType): PlainType = TypeSystemDefaults.upperBound(this, type)
}
