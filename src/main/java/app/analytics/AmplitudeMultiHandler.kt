/*
 * Bundles many unrelated behaviours in one class: the constructor chosen fixes mode and fills
 * primary and secondary, and each method casts those two fields to the types its mode expects, so
 * calling a method on an instance built for another mode fails at the cast. Behaviours include a
 * properties-file identity store, legacy database migration, event upload over HttpURLConnection
 * with response classification, plugin timelines, diagnostics buffering, routing of view calls
 * between two controllers, task continuations for crash settings and reports, metadata name
 * tables, availability caching and backend discovery from service metadata. then(), get() and
 * toString() branch on mode at call time. The other methods depend on the caller having built the
 * matching mode.
 */
package app.analytics

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.BaseBundle
import android.util.Log
import android.util.SparseIntArray
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.android.gms.appset.AppSetIdClient
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.pyshivam.geergit.R
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.InvocationTargetException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import java.util.Objects
import java.util.Properties
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import app.datastore.CallerLambda
import org.json.JSONException
import org.json.JSONObject

/**
 * One class that provides several unrelated behaviours; [mode] selects which one an instance serves.
 */
open class AmplitudeMultiHandler : y.TaskCompleteListener, y.TaskContinuation, b6.ClassDataFinder,
    io.flutter.plugin.platform.Oooo000_2, d3.ViewChannelHandler, m5.NameLookup, AppSetIdClient,
    inject.InstanceProvider {

    // Mode/type indicator for polymorphic behavior
    @JvmField
    val mode: Int

    // Primary data storage - type varies by mode
    @JvmField
    var primary: Any? = null

    // Secondary data storage - type varies by mode
    @JvmField
    var secondary: Any? = null

    // === Constructors by mode ===

    // Mode 19: identity storage backed by a properties file
    constructor(pluginBridge: identity.PluginBridge) {
        mode = 19
        primary = pluginBridge
        val directory = pluginBridge.storageDirectory
        // The directory is created before the PropertiesFile is built, so loading or creating the
        // file below has a parent; parentFile.mkdirs later repeats this for the creation path.
        n.Files.createDirectory(directory)
        val propertiesFile = props.PropertiesFile(directory, pluginBridge.fileName, pluginBridge.logger)
        secondary = propertiesFile

        // Load persisted properties if file exists
        val oldPropertyFile = propertiesFile.file as File
        // loaded stays false when the file is absent or failed to load, and in both cases an empty
        // file is created below so later saves have a target.
        var loaded = false
        if (oldPropertyFile.exists()) {
            try {
                FileInputStream(oldPropertyFile).use { fin ->
                    (propertiesFile.properties as Properties).load(fin)
                }
                loaded = true
            } catch (ex: Throwable) {
                // A file that cannot be loaded is deleted rather than kept, so the identity starts
                // over from a freshly created empty file; the stack trace goes to the file's
                // logger only when one is set.
                oldPropertyFile.delete()
                val logger = propertiesFile.logger as log.Logger?
                logger?.error("Failed to load property file with path " + oldPropertyFile.absolutePath + ", error stacktrace: " + ex.stackTraceToString())
            }
        }

        // Ensure the file exists when nothing was loaded
        if (!loaded) {
            oldPropertyFile.parentFile.mkdirs()
            oldPropertyFile.createNewFile()
        }

        // Clear stored identity if API key changed
        val store = secondary as props.PropertiesFile
        val apiKey = (primary as identity.PluginBridge).apiKey
        // Starts true, so a null new key or a missing stored key never clears anything; only two
        // non-null keys that differ do. Example: stored "k1" and new "k2" remove the four identity
        // keys, save, then write "k2".
        var sameApiKey = true
        if (apiKey != null) {
            val oldApiKey = (store.properties as Properties).getProperty("api_key", null)
            if (oldApiKey != null) {
                sameApiKey = oldApiKey == apiKey
            }
        }
        if (!sameApiKey) {
            val keysToClear = listOf("user_id", "device_id", "api_key", "experiment_api_key")
            for (key in keysToClear) {
                (store.properties as Properties).remove(key)
            }
            store.save()
        }

        // Store current API key
        if (apiKey != null) {
            // Written on every construction with a non-null key, so the next construction compares
            // against it; a null key leaves the stored key and identity untouched.
            store.putString("api_key", apiKey)
        }
    }

    /**
     * Generic form: context becomes primary and secondary stays null, and flag is not read;
     * backendFactory relies on that null secondary to build its map on first use.
     */
    constructor(context: Context, kind: Int, flag: Boolean) {
        mode = kind
        primary = context
        secondary = null
    }

    /**
     * Note the order: first goes to secondary and second to primary, the reverse of the
     * four-argument constructor below.
     */
    constructor(first: Any?, second: Any?, kind: Int) {
        mode = kind
        secondary = first
        primary = second
    }

    /**
     * Stores first as primary and second as secondary; flag is not read.
     */
    constructor(first: Any?, second: Any?, kind: Int, flag: Boolean) {
        mode = kind
        primary = first
        secondary = second
    }

    // Mode 16: app set id client; otherwise: string resource reader
    constructor(context: Context, kind: Int) {
        mode = kind
        when (kind) {
            // primary becomes the client that getAppSetIdInfo queries, secondary the shared store
            // whose listener map onComplete edits.
            16 -> {
                val availability = d.ApiAvailabilityLight.shared
                primary = o.AppSetClient(context, availability)
                // The shared store is created at most once under the class lock and is given the
                // application context, so the singleton never holds the context passed in here.
                val store = synchronized(o.AppSetIdStore::class.java) {
                    if (o.AppSetIdStore.instance == null) {
                        o.AppSetIdStore.instance = o.AppSetIdStore(context.applicationContext)
                    }
                    o.AppSetIdStore.instance
                }
                secondary = store
            }
            else -> {
                g.Checks.checkNotNull(context)
                val resources: Resources = context.resources
                primary = resources
                // Keeps the resources and the package that owns a known string resource;
                // stringResource later resolves names inside that package.
                secondary = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue)
            }
        }
    }

    // Mode 2: toString helper for the given owner
    constructor(owner: Any?) {
        // primary collects the "name=value" entries added by addField, and secondary is the owner
        // whose simple class name heads toString.
        mode = 2
        g.Checks.checkNotNull(owner)
        secondary = owner
        primary = ArrayList<String>()
    }

    // Mode 0: delegate, bridge
    constructor(delegate: o.AppSetIdStore?, bridge: y.TaskSource) {
        // primary is the task source that onComplete removes from the store's listener map;
        // delegate must be non-null or requireNonNull throws.
        mode = 0
        primary = bridge
        Objects.requireNonNull(delegate)
        secondary = delegate
    }

    constructor(kind: Int) {
        mode = kind
        when (kind) {
            // Two independent counters, both starting at zero.
            10 -> {
                primary = AtomicInteger()
                secondary = AtomicInteger()
            }
            // A plain object paired with a LinkedHashMap, which keeps insertion order.
            18 -> {
                primary = Any()
                secondary = LinkedHashMap<Any?, Any?>()
            }
            28 -> {
                // One mediator per plugin type
                val before = timeline.Mediator()
                val enrichment = timeline.Mediator()
                val destination = timeline.Mediator()
                val utility = timeline.Mediator()
                // applyPlugins looks the mediator up in this map by type; secondary stays null in
                // this mode.
                primary = mapOf(
                    Pair(timeline.PluginType.Before, before),
                    Pair(timeline.PluginType.Enrichment, enrichment),
                    Pair(timeline.PluginType.Destination, destination),
                    Pair(timeline.PluginType.Utility, utility)
                )
            }
            else -> {
                // Default: primary caches availability results keyed by minimum version for
                // availabilityFor, and secondary answers the queries the cache cannot.
                val availability = d.ApiAvailability.shared
                primary = SparseIntArray()
                secondary = availability
            }
        }
    }

    /**
     * Only mode is set; primary and secondary stay null.
     */
    constructor(kind: Int, flag: Boolean) {
        mode = kind
    }

    // Mode 15: string table, qualified name table
    constructor(lines: app.wire.StringTable, stack: app.wire.QualifiedNameTable) {
        // strings are looked up in primary and name entries in secondary by getString,
        // traverseIds, getQualifiedClassName and isLocalClassName.
        mode = 15
        primary = lines
        secondary = stack
    }

    // Mode 17: client configuration, errorSink
    constructor(storage: core.ClientConfiguration?, errorSink: log.Logger) {
        // Used by upload: primary supplies URL, key and options, secondary receives its log
        // messages, and inputStreamOf also warns through secondary.
        mode = 17
        primary = storage
        secondary = errorSink
    }

    // Mode 25: context, errorSink
    constructor(context: Context, errorSink: log.Logger) {
        mode = 25
        primary = context
        secondary = errorSink
        // The permission is checked for the caller or this process; when it is missing only a
        // warning is logged and construction continues.
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            errorSink.warn(
                "No ACCESS_NETWORK_STATE permission, offline mode is not supported. To enable, add <uses-permission android:name=\"android.permission.ACCESS_NETWORK_STATE\" /> to your AndroidManifest.xml. Learn more at https://www.docs.developers.amplitude.com/data/sdks/android-kotlin/#offline-mode"
            )
        }
    }

    // Mode 5: uemCommandHandler, timelinePlugin
    constructor(uemCommandHandler: g3.Requester, timelinePlugin: g1.Dispatcher) {
        mode = 5
        primary = uemCommandHandler
        secondary = timelinePlugin
        // The dispatcher gets a callback that refers back to this instance; it is assigned last,
        // after both fields are set.
        timelinePlugin.callback = q2.OwnerCallback(this, 22)
    }

    // Mode 26: analytics client with a lazily created value
    constructor(migrator: core.AnalyticsClient) {
        mode = 26
        primary = migrator
        // Kotlin lazy defaults to synchronized initialisation, so the value is produced once, on
        // first access, by invoking the callback built with this instance, and reused afterwards.
        val createCallback = CallerLambda(this, 27)
        secondary = lazy(createCallback)
    }

    // Mode 11: registrar, map
    constructor(versionName: app.bridge.Registrar, version: HashMap<*, *>, class_: HashMap<*, *>) {
        // The third map is not stored; only the registrar and the first map are kept.
        mode = 11
        primary = versionName
        secondary = version
    }

    // Mode 14: options, prefix
    constructor(options: e3.Scope, prefix: String) {
        mode = 14
        primary = options
        // An empty prefix stays empty and any other gains a leading dot, e.g. "ui" becomes ".ui".
        secondary = if (prefix.isEmpty()) "" else ".$prefix"
    }

    companion object {
        @JvmField
        var registry: g3.Registry? = null

        // Copies legacy event fields to their current names; returns the legacy row id
        @JvmStatic
        @Throws(JSONException::class)
        fun prepareLegacyEvent(event: JSONObject): Long {
            // getLong throws JSONException when $rowId is missing or not numeric; migrateEvent
            // catches it, so such an event is skipped and its legacy row kept.
            val rowId = event.getLong("\$rowId")
            event.put("event_id", rowId)
            val library = event.optJSONObject("library")
            if (library != null) {
                // Flattens the library object into one string, e.g. {"name":"lib","version":"2.1"}
                // becomes "lib/2.1"; a missing name or version throws JSONException.
                event.put("library", library.getString("name") + "/" + library.getString("version"))
            }
            val timestamp = event.opt("timestamp")
            if (timestamp != null) {
                event.put("time", timestamp)
            }
            val uuid = event.opt("uuid")
            if (uuid != null) {
                event.put("insert_id", uuid)
            }
            // Values nested under api_properties are copied to top-level keys; absent ones are
            // skipped rather than written as null.
            val apiProperties = event.optJSONObject("api_properties")
            if (apiProperties != null) {
                val adid = apiProperties.opt("androidADID")
                if (adid != null) {
                    event.put("adid", adid)
                }
                val appSetId = apiProperties.opt("android_app_set_id")
                if (appSetId != null) {
                    event.put("android_app_set_id", appSetId)
                }
                val productId = apiProperties.opt("productId")
                if (productId != null) {
                    event.put("productId", productId)
                }
                val quantity = apiProperties.opt("quantity")
                if (quantity != null) {
                    event.put("quantity", quantity)
                }
                val price = apiProperties.opt("price")
                if (price != null) {
                    event.put("price", price)
                }
                // The nested location object is split into separate location_lat and location_lng
                // fields.
                val location = apiProperties.optJSONObject("location")
                if (location != null) {
                    val lat = location.opt("lat")
                    if (lat != null) {
                        event.put("location_lat", lat)
                    }
                    val lng = location.opt("lng")
                    if (lng != null) {
                        event.put("location_lng", lng)
                    }
                }
            }
            // The top-level $-prefixed revenue fields are copied after api_properties, so when
            // both exist the $ value wins, e.g. api_properties price 1 and $price 2 leave price at
            // 2.
            val productId = event.opt("\$productId")
            if (productId != null) {
                event.put("productId", productId)
            }
            val quantity = event.opt("\$quantity")
            if (quantity != null) {
                event.put("quantity", quantity)
            }
            val price = event.opt("\$price")
            if (price != null) {
                event.put("price", price)
            }
            val revenueType = event.opt("\$revenueType")
            if (revenueType != null) {
                event.put("revenueType", revenueType)
            }
            // The legacy fields are left in place; the row id is returned so the caller can delete
            // the legacy row after a successful write.
            return rowId
        }
    }

    // === Platform view delegation ===

    override fun createViewLayer(request: d3.ViewCreationRequest) {
        (primary as io.flutter.plugin.platform.o00Ooo_2).pRN.createViewLayer(request)
    }

    /**
     * Hands the same bridge object to both the primary and the secondary side.
     */
    override fun AUx(bridge: io.flutter.view.OooOO0_2) {
        (primary as io.flutter.plugin.platform.o00Ooo_2).nul.aux = bridge
        (secondary as io.flutter.plugin.platform.o00Oo0_2).CON.aux = bridge
    }

    /**
     * Routing rule used by the per-view methods below: when the secondary controller's con returns
     * non-null for the id, its NUL handler takes the call, otherwise primary's pRN does.
     */
    override fun setDirection(viewId: Int, direction: Int) {
        val controller = secondary as io.flutter.plugin.platform.o00Oo0_2
        if (controller.con(viewId) != null) {
            controller.NUL.setDirection(viewId, direction)
            return
        }
        (primary as io.flutter.plugin.platform.o00Ooo_2).pRN.setDirection(viewId, direction)
    }

    override fun dispose(viewId: Int) {
        val controller = secondary as io.flutter.plugin.platform.o00Oo0_2
        if (controller.con(viewId) != null) {
            controller.NUL.dispose(viewId)
            return
        }
        (primary as io.flutter.plugin.platform.o00Ooo_2).pRN.dispose(viewId)
    }

    /**
     * Forwarded to primary first, then to secondary.
     */
    override fun COn() {
        (primary as io.flutter.plugin.platform.o00Ooo_2).COn()
        (secondary as io.flutter.plugin.platform.o00Oo0_2).COn()
    }

    /**
     * Views that the secondary controller knows always answer false here.
     */
    override fun aUX(viewId: Int): Boolean {
        if ((secondary as io.flutter.plugin.platform.o00Oo0_2).con(viewId) != null) {
            return false
        }
        return (primary as io.flutter.plugin.platform.o00Ooo_2).aUX(viewId)
    }

    /**
     * Sets a flag on the object reached through primary's pRN.Con; this call is not routed by view
     * id.
     */
    override fun synchronizeViews(enabled: Boolean) {
        ((primary as io.flutter.plugin.platform.o00Ooo_2).pRN.Con as io.flutter.plugin.platform.o00Ooo_2).Prn = enabled
    }

    /**
     * offset does nothing for views owned by the secondary controller; only primary views are
     * moved.
     */
    override fun offset(viewId: Int, top: Double, left: Double) {
        if ((secondary as io.flutter.plugin.platform.o00Oo0_2).con(viewId) != null) {
            return
        }
        (primary as io.flutter.plugin.platform.o00Ooo_2).pRN.offset(viewId, top, left)
    }

    override fun onTouch(touch: d3.ViewTouch) {
        val controller = secondary as io.flutter.plugin.platform.o00Oo0_2
        if (controller.con(touch.viewId) != null) {
            controller.NUL.onTouch(touch)
            return
        }
        (primary as io.flutter.plugin.platform.o00Ooo_2).pRN.onTouch(touch)
    }

    /**
     * resize also returns early for secondary views, and callback is then never invoked.
     */
    override fun resize(request: d3.ViewResizeRequest, callback: app.bridge.ResizeCallback) {
        if ((secondary as io.flutter.plugin.platform.o00Oo0_2).con(request.viewId) != null) {
            return
        }
        (primary as io.flutter.plugin.platform.o00Ooo_2).pRN.resize(request, callback)
    }

    override fun clearFocus(viewId: Int) {
        val controller = secondary as io.flutter.plugin.platform.o00Oo0_2
        if (controller.con(viewId) != null) {
            controller.NUL.clearFocus(viewId)
            return
        }
        (primary as io.flutter.plugin.platform.o00Ooo_2).pRN.clearFocus(viewId)
    }

    /**
     * Creation always goes to primary; the secondary controller is not consulted.
     */
    override fun createTextureLayer(request: d3.ViewCreationRequest): Long {
        return (primary as io.flutter.plugin.platform.o00Ooo_2).pRN.createTextureLayer(request)
    }

    /**
     * Secondary is asked first and its handle returned when present, otherwise primary answers; on
     * a hit secondary's con is evaluated twice.
     */
    override fun con(viewId: Int): app.font.ViewHandle? {
        val controller = secondary as io.flutter.plugin.platform.o00Oo0_2
        if (controller.con(viewId) != null) {
            return controller.con(viewId)
        }
        return (primary as io.flutter.plugin.platform.o00Ooo_2).con(viewId)
    }

    // === Task callbacks ===

    override fun onComplete(task: Task<*>) {
        ((secondary as o.AppSetIdStore).listeners as MutableMap<Any?, Any?>).remove(primary as y.TaskSource)
    }

    /**
     * Fetches the id task from the client and chains an o.Delegate wrapping this instance on the
     * default executor; the cast to y.TaskImpl throws for any other task type.
     */
    override fun getAppSetIdInfo(): Task<AppSetIdInfo> {
        val appSetIdInfo = (primary as o.AppSetClient).getAppSetIdInfo()
        val continuation = o.Delegate(this)
        val impl = appSetIdInfo as y.TaskImpl
        return impl.chain(y.TaskExecutors.DEFAULT, continuation) as Task<AppSetIdInfo>
    }

    /**
     * Continuation body chosen by mode: 7 sends reports once settings arrive, 8 deletes or sends
     * cached reports depending on the Boolean received, any other mode fetches and caches
     * settings.
     */
    override fun then(value: Any?): Task<*>? {
        when (mode) {
            7 -> {
                val settings = value as q0.Settings?
                val owner = secondary as i0.CrashTask
                val controller = owner.controller
                val result: Task<*>
                // With null settings nothing is sent and only a warning is logged.
                if (settings == null) {
                    Log.w("FirebaseCrashlytics",
                        "Received null app settings, cannot send reports at crash time.", null)
                    result = Tasks.aUx(null)
                } else {
                    val logTask = i0.CrashController.sendLogTask(controller)
                    val coordinator = controller.reportingCoordinator
                    val executor = controller.workers.common
                    // The session id held in primary is passed only for on-demand tasks; otherwise
                    // sendReports receives null.
                    val sessionId: String? = if (owner.onDemand) primary as String else null
                    // The log-sending task and the report-sending task are passed together as one
                    // list to Tasks.AUx.
                    result = Tasks.AUx(Arrays.asList(*arrayOf<Task<*>>(logTask, coordinator.sendReports(sessionId, executor))))
                }
                return result
            }
            8 -> {
                val send = value as Boolean
                val controller = secondary as i0.CrashController
                var task: Task<*>? = null
                // false: every cached crash file matching the filter and every file in the three
                // report directories is deleted, then unsentReportsHandled receives a null result.
                if (!send) {
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null)
                    }
                    val fileStore = controller.fileStore
                    val filter = i0.CrashController.crashFileFilter
                    // listFiles returns null for a missing or unreadable directory, and its result
                    // goes through safeList before iteration.
                    for (file in o0.ReportStore.safeList((fileStore.filesDir as File).listFiles(filter)) as List<File>) {
                        file.delete()
                    }
                    val reports = (controller.reportingCoordinator.persistence as o0.ReportPersistence).fileStore
                    o0.ReportPersistence.deleteFiles(o0.ReportStore.safeList((reports.reportsDir as File).listFiles()))
                    o0.ReportPersistence.deleteFiles(o0.ReportStore.safeList((reports.priorityReportsDir as File).listFiles()))
                    o0.ReportPersistence.deleteFiles(o0.ReportStore.safeList((reports.nativeReportsDir as File).listFiles()))
                    controller.unsentReportsHandled.setResult(null)
                    task = Tasks.aUx(null)
                } else {
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null)
                    }
                    val dataCollectionToken = send
                    val dataCollection = controller.dataCollection
                    // Explicit approval is recorded first, then the primary task continues on the
                    // common worker with an OwnerCallback built from this instance.
                    if (dataCollectionToken) {
                        dataCollection.explicitApproval.setResult(null)
                        task = (primary as Task<Any?>).cOn(controller.workers.common, q2.OwnerCallback(this, 24))
                    } else {
                        io.flutter.plugin.editing.OooOOOO_2.Con("An invalid data collection token was used.")
                    }
                }
                return task
            }
            else -> {
                val controller = secondary as b6.SettingsController
                // Submits the fetch to the network executor and blocks on get() until it finishes,
                // so this continuation holds its thread for the whole request; an exception in the
                // callable surfaces from get() as ExecutionException.
                val settingsJson = (primary as j0.Workers).network.executor.submit(i0.OwnerCallable(this, 2))
                    .get() as JSONObject?
                if (settingsJson != null) {
                    val settings = (controller.parser as app.map.ValueSource).parseSettings(settingsJson)
                    val cache = controller.cache as o.Delegate
                    val expiresAt = settings.expiresAt
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null)
                    }
                    var writer: FileWriter? = null
                    try {
                        // expires_at is added to the JSON before writing, so both the cached file
                        // and the logged copy carry it.
                        settingsJson.put("expires_at", expiresAt)
                        val cacheFile = cache.file as File
                        // FileWriter replaces any existing cache content; a write failure is only
                        // logged and the parsed settings are still applied below.
                        writer = FileWriter(cacheFile)
                        writer.write(settingsJson.toString())
                        writer.flush()
                    } catch (e: Exception) {
                        Log.e("FirebaseCrashlytics", "Failed to cache settings", e)
                    } finally {
                        i0.Closeables.closeQuietly(writer, "Failed to close settings writer.")
                    }
                    b6.SettingsController.logSettings(settingsJson, "Loaded settings: ")
                    val instanceId = (controller.request as q0.SettingsRequest).instanceId
                    val editor = (controller.context as Context)
                        .getSharedPreferences("com.google.firebase.crashlytics", 0).edit()
                    // The request's instance id is stored under existing_instance_identifier;
                    // apply() updates the in-memory preferences at once and writes to disk
                    // asynchronously.
                    editor.putString("existing_instance_identifier", instanceId)
                    editor.apply()
                    (controller.settings as AtomicReference<Any?>).set(settings)
                    ((controller.settingsTask as AtomicReference<*>).get() as y.TaskSource).setResult(settings)
                }
                // Completes with Tasks.aUx(null) whether or not settings were fetched.
                return Tasks.aUx(null)
            }
        }
    }

    /**
     * Provider by mode: 21 builds a new EventStore on every call, any other mode builds a new
     * ContextFactory.
     */
    override fun get(): Any {
        when (mode) {
            21 -> {
                // New clocks and a new store are created on each call; nothing is cached between
                // calls.
                val wallClock = c6.WallClock(29)
                val monotonicClock = z0.MonotonicClock(28)
                val created = (primary as q3.InstanceSource).get()
                val source = secondary as q3.InstanceSource
                val schema = created as scheduling.StoreSchema
                val storeConfig = scheduling.StoreConfig.DEFAULT
                return scheduling.EventStore(wallClock, monotonicClock, storeConfig, schema, source)
            }
            else -> {
                // The context comes from the holder in primary and the PropertiesFile from the
                // source in secondary, both read at call time.
                val context = (primary as k1.ContextHolder).context as Context
                val properties = (secondary as app.map.ValueSource).get() as props.PropertiesFile
                return creation.ContextFactory(context, properties)
            }
        }
    }

    // === Kotlin metadata name resolution ===

    override fun findClassData(classId: p5.ClassId): b6.ClassData? {
        // Returns null when the finder has no class for the id; otherwise the resolver in
        // secondary reads the class data of the found class.
        val kotlinClass = util.Helpers.findKotlinClass(primary as finder.ClassFinder, classId) ?: return null
        x4.ClassIds.classIdOf(kotlinClass.klass).equals(classId)
        return (secondary as i5.DescriptorResolver).readClassData(kotlinClass)
    }

    /**
     * Reuses traverseIds and keeps only its flag, which is true when any entry on the chain has
     * kind ordinal 2.
     */
    override fun isLocalClassName(index: Int): Boolean {
        return traverseIds(index).third
    }

    /**
     * Packages join with "/" and classes with ".", e.g. packages [a, b] and classes [Outer, Inner]
     * give "a/b/Outer.Inner"; with no packages only "Outer.Inner" is returned.
     */
    override fun getQualifiedClassName(index: Int): String {
        val ids = traverseIds(index)
        val packageNames = ids.first
        val className = ids.second.joinToString(".")
        if (packageNames.isEmpty()) {
            return className
        }
        return packageNames.joinToString("/") + "/" + className
    }

    /**
     * Direct index into the string table; an index outside it throws from get.
     */
    override fun getString(index: Int): String {
        val value = (primary as app.wire.StringTable).strings.get(index) as String
        return value
    }

    // Walks the qualified name chain up to the root: package parts, class parts, local flag
    fun traverseIds(index: Int): Triple<LinkedList<String>, LinkedList<String>, Boolean> {
        // addFirst is used because the walk starts at the innermost entry and climbs to parents,
        // leaving the lists root-first. Example: 5 (class Inner, parent 3), 3 (class Outer, parent
        // 1), 1 (package b, parent 0), 0 (package a, parent -1) give packages [a, b] and classes
        // [Outer, Inner].
        val packageNames = LinkedList<String>()
        val classNames = LinkedList<String>()
        var local = false
        var current = index
        // -1 marks the root; a parent chain that never reaches -1 would loop forever.
        while (current != -1) {
            val name = (secondary as app.wire.QualifiedNameTable).names.get(current) as app.wire.QualifiedName
            val table = primary as app.wire.StringTable
            val shortName = table.strings.get(name.shortNameIndex) as String
            val kind: app.wire.QualifiedNameKind = name.kind
            val ordinal = kind.ordinal
            // Ordinal 0 adds a class part, 1 a package part, 2 a class part and sets the local
            // flag; any other ordinal adds nothing.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        classNames.addFirst(shortName)
                        local = true
                    }
                } else {
                    packageNames.addFirst(shortName)
                }
            } else {
                classNames.addFirst(shortName)
            }
            current = name.parentIndex
        }
        return Triple(packageNames, classNames, local)
    }

    /**
     * Runs block first so it can fill the builder's parameters and return type, then keys the
     * qualifiers by the signature Owner.name(params)ret, with Owner taken from primary, in
     * secondary's entries, replacing any earlier entry with the same key.
     */
    fun addFunction(name: String, block: (h5.FunctionBuilder) -> Unit) {
        val signatures = (secondary as v2.SignatureTable).entries as LinkedHashMap<String, Any?>
        val builder = h5.FunctionBuilder(this, name)
        block(builder)
        val className = primary as String
        val parameters = builder.parameters
        val parameterTypes = parameters.map { (it as Pair<*, *>).first as String }
        val returnType = builder.returnType.first as String
        // Parameter types go through toInternalForm and are concatenated without separators; a
        // return type longer than one character is wrapped as L...; while a one-character one such
        // as V is kept, so "java/lang/String" becomes "Ljava/lang/String;".
        val signature = className + "." + StringBuilder().append(name).append('(')
            .append(parameterTypes.joinToString("", transform = i5.TypeDescriptors.toInternalForm)).append(')')
            .append(if (returnType.length > 1) "L$returnType;" else returnType).toString()
        val returnQualifiers = builder.returnType.second as h5.Qualifiers
        // Parameter qualifiers keep parameter order, one per parameter.
        val parameterQualifiers = parameters.map { (it as Pair<*, *>).second as h5.Qualifiers }
        signatures[signature] = h5.FunctionEnhancement(returnQualifiers, parameterQualifiers)
    }

    // === Analytics ===

    fun trackDeepLink(activity: Activity) {
        // Nothing is tracked without an intent or without intent data; a missing referrer is sent
        // as a null property.
        val intent = activity.intent
        if (intent != null) {
            val referrer = activity.referrer
            val referrerText = referrer?.toString()
            val data = intent.data
            if (data != null) {
                val url = data.toString()
                val amplitude = primary as core.AnalyticsClient
                core.AnalyticsClient.trackDefault(
                    amplitude, "[Amplitude] Deep Link Opened",
                    mapOf(Pair("[Amplitude] Link URL", url), Pair("[Amplitude] Link Referrer", referrerText)), 4
                )
            }
        }
    }

    /**
     * Build is sent as the string form of the version code from PackageVersions.versionCodeOf;
     * versionName may be null.
     */
    fun trackAppOpened(info: PackageInfo, fromBackground: Boolean) {
        val versionName = info.versionName
        val build = compat.PackageVersions.versionCodeOf(info).toString()
        val amplitude = primary as core.AnalyticsClient
        core.AnalyticsClient.trackDefault(
            amplitude, "[Amplitude] Application Opened",
            mapOf(
                Pair("[Amplitude] From Background", fromBackground),
                Pair("[Amplitude] Version", versionName),
                Pair("[Amplitude] Build", build)
            ), 4
        )
    }

    /**
     * Reads secondary and throws UninitializedPropertyAccessException when it is null, the same
     * exception an unset lateinit property gives.
     */
    fun amplitude(): core.AnalyticsClient {
        val amplitude = secondary as core.AnalyticsClient?
        if (amplitude == null) {
            throw UninitializedPropertyAccessException("lateinit property amplitude has not been initialized")
        }
        return amplitude
    }

    /**
     * Missing keys come back as null; after saveUserId(null) the stored "" is returned instead.
     */
    fun loadIdentity(): identity.Identity {
        val store = secondary as props.PropertiesFile
        val userId = (store.properties as Properties).getProperty("user_id", null)
        val deviceId = (store.properties as Properties).getProperty("device_id", null)
        return identity.Identity(userId, deviceId)
    }

    /**
     * null is stored as an empty string, not removed, so loadIdentity then returns "" for it;
     * saveDeviceId below does the same.
     */
    fun saveUserId(userId: String?) {
        (secondary as props.PropertiesFile).putString("user_id", userId ?: "")
    }

    fun saveDeviceId(deviceId: String?) {
        (secondary as props.PropertiesFile).putString("device_id", deviceId ?: "")
    }

    // === Legacy database migration ===

    suspend fun migrateLegacyData() {
        // Steps run in order: ids, session values, identifies only for a store with no event time,
        // events, and after all writes rollover on both storages.
        val amplitude = primary as core.AnalyticsClient
        val lastEventTime = amplitude.storage().read(persistence.StorageKey.LAST_EVENT_TIME)
        // Identifies are only migrated when no event time was stored yet
        val migrateIdentifiesToo = lastEventTime?.toLongOrNull() == null
        val database = secondary as legacy.LegacyDatabaseStorage
        try {
            // Each read holds the database monitor, serialising it with other code that
            // synchronises on the same object.
            val deviceId = synchronized(database) {
                database.getValue("store", "device_id") as String?
            }
            val userId = synchronized(database) {
                database.getValue("store", "user_id") as String?
            }
            // Legacy ids only fill gaps: an id already in the new identity storage is kept, and
            // the legacy values are not deleted here.
            if (deviceId != null || userId != null) {
                val current = amplitude.identityStorage().loadIdentity()
                if (current.deviceId == null && deviceId != null) {
                    amplitude.identityStorage().saveDeviceId(deviceId)
                }
                if (current.userId == null && userId != null) {
                    amplitude.identityStorage().saveUserId(userId)
                }
            }
        } catch (e: Exception) {
            // A failure here is logged and the remaining steps still run, since each step catches
            // its own exceptions.
            logging.ConsoleLogger.instance.error("device/user id migration failed: " + e.message)
        }
        migrateSessionData()
        if (migrateIdentifiesToo) {
            migrateInterceptedIdentifies()
            migrateIdentifies()
        }
        migrateEvents()
        amplitude.storage().rollover()
        amplitude.identifyInterceptStorage().rollover()
    }

    /**
     * Each value is copied only when the new storage lacks it, and the legacy value is removed
     * only after that write; when the new storage already has a value the legacy entry stays.
     */
    suspend fun migrateSessionData() {
        val database = secondary as legacy.LegacyDatabaseStorage
        val amplitude = primary as core.AnalyticsClient
        try {
            // A non-numeric stored value parses to null and is therefore overwritten by the legacy
            // value.
            val previousSessionId = amplitude.storage().read(persistence.StorageKey.PREVIOUS_SESSION_ID)?.toLongOrNull()
            val lastEventTime = amplitude.storage().read(persistence.StorageKey.LAST_EVENT_TIME)?.toLongOrNull()
            val lastEventId = amplitude.storage().read(persistence.StorageKey.LAST_EVENT_ID)?.toLongOrNull()
            val legacyPreviousSessionId = database.getLongValue("previous_session_id")
            val legacyLastEventTime = database.getLongValue("last_event_time")
            val legacyLastEventId = database.getLongValue("last_event_id")
            if (previousSessionId == null && legacyPreviousSessionId != null) {
                amplitude.storage().write(persistence.StorageKey.PREVIOUS_SESSION_ID, legacyPreviousSessionId.toString())
                database.removeLongValue("previous_session_id")
            }
            if (lastEventTime == null && legacyLastEventTime != null) {
                amplitude.storage().write(persistence.StorageKey.LAST_EVENT_TIME, legacyLastEventTime.toString())
                database.removeLongValue("last_event_time")
            }
            if (lastEventId == null && legacyLastEventId != null) {
                amplitude.storage().write(persistence.StorageKey.LAST_EVENT_ID, legacyLastEventId.toString())
                database.removeLongValue("last_event_id")
            }
        } catch (e: Exception) {
            logging.ConsoleLogger.instance.error("session data migration failed: " + e.message)
        }
    }

    suspend fun migrateIdentifies() {
        try {
            val database = secondary as legacy.LegacyDatabaseStorage
            // Only the read holds the database lock; the per-event writes and removals run outside
            // it.
            val identifies = synchronized(database) {
                database.readEventsContent("identifys")
            }
            for (item in identifies) {
                val json = item as JSONObject
                val target = (primary as core.AnalyticsClient).storage()
                // removeIdentify receives the row id only after the event has been written.
                migrateEvent(json, target, (secondary as legacy.LegacyDatabaseStorage)::removeIdentify)
            }
        } catch (e: Exception) {
            logging.ConsoleLogger.instance.error("identifies migration failed: " + e.message)
        }
    }

    suspend fun migrateInterceptedIdentifies() {
        try {
            val database = secondary as legacy.LegacyDatabaseStorage
            val identifies: List<*> = synchronized(database) {
                // Databases below version 4 give an empty list, so no intercepted identifies are
                // read.
                if (database.currentDbVersion < 4) {
                    emptyList<Any?>()
                } else {
                    database.readEventsContent("identify_interceptor")
                }
            }
            for (item in identifies) {
                val json = item as JSONObject
                val target = (primary as core.AnalyticsClient).identifyInterceptStorage()
                migrateEvent(json, target, (secondary as legacy.LegacyDatabaseStorage)::removeInterceptedIdentify)
            }
        } catch (e: Exception) {
            logging.ConsoleLogger.instance.error("intercepted identifies migration failed: " + e.message)
        }
    }

    suspend fun migrateEvents() {
        try {
            val database = secondary as legacy.LegacyDatabaseStorage
            val events = synchronized(database) {
                database.readEventsContent("events")
            }
            for (item in events) {
                val json = item as JSONObject
                val target = (primary as core.AnalyticsClient).storage()
                migrateEvent(json, target, (secondary as legacy.LegacyDatabaseStorage)::removeEvent)
            }
        } catch (e: Exception) {
            logging.ConsoleLogger.instance.error("events migration failed: " + e.message)
        }
    }

    /**
     * Rewrites the legacy fields, converts to a base event, writes it, then calls onMigrated with
     * the row id; any exception, including a missing row id, skips the callback, so the legacy row
     * stays in the legacy database.
     */
    suspend fun migrateEvent(event: JSONObject, target: persistence.EventStorage, onMigrated: (Long) -> Unit) {
        try {
            val rowId = prepareLegacyEvent(event)
            val baseEvent = app.hook2.JsonEvents.toBaseEvent(event)
            target.writeEvent(baseEvent)
            onMigrated(rowId)
        } catch (e: Exception) {
            logging.ConsoleLogger.instance.error("event migration failed: " + e.message)
        }
    }

    // === Diagnostics ===

    fun addErrorLog(message: String) {
        // Keeps at most 10 messages by removing the set's first element in iteration order, so
        // adding an eleventh evicts one; a duplicate message leaves the size unchanged.
        val errorLogs = secondary as MutableSet<String>
        errorLogs.add(message)
        while (errorLogs.size > 10) {
            errorLogs.remove(errorLogs.first())
        }
    }

    @Throws(JSONException::class)
    fun extractDiagnostics(): String? {
        val errorLogs = secondary as MutableSet<Any?>
        // primary holds the malformed event list and may be null; null is returned unless there is
        // at least one malformed event or one error log.
        val malformedEvents = primary as List<*>?
        if (malformedEvents != null && !malformedEvents.isEmpty() || !errorLogs.isEmpty()) {
            val diagnostics = LinkedHashMap<String, Any?>()
            val events = primary as List<*>?
            if (events != null) {
                if (!events.isEmpty()) {
                    diagnostics["malformed_events"] = events
                }
            }
            if (!errorLogs.isEmpty()) {
                diagnostics["error_logs"] = errorLogs.toList()
            }
            // Both buffers are cleared only after the JSON string is built, so each call reports
            // what accumulated since the previous one, and a JSONException leaves them intact.
            val result = util.Helpers.toJsonObject(diagnostics).toString()
            (primary as MutableList<*>?)?.clear()
            errorLogs.clear()
            return result
        }
        return null
    }

    // === Upload ===

    @Throws(JSONException::class)
    fun upload(events: String, diagnostics: String?): a6.AnalyticsResponse {
        val config = primary as core.ClientConfiguration
        // An explicit serverUrl wins; otherwise zone and useBatch choose one of four endpoints, EU
        // or default crossed with batch or per-event.
        var serverUrl = config.serverUrl
        if (serverUrl == null) {
            val zone = config.serverZone
            val eu = persistence.ServerZone.EU
            if (zone == eu && config.useBatch) {
                serverUrl = "https://api.eu.amplitude.com/batch"
            } else if (zone == eu) {
                serverUrl = "https://api.eu.amplitude.com/2/httpapi"
            } else if (config.useBatch) {
                serverUrl = "https://api2.amplitude.com/batch"
            } else {
                serverUrl = "https://api2.amplitude.com/2/httpapi"
            }
        }
        val apiKey = config.apiKey
        val minIdLength = config.minIdLength
        val currentTimeMillis = System.currentTimeMillis()
        // A new formatter per call keeps SimpleDateFormat, which is not thread-safe, out of shared
        // state.
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        // Time is formatted in UTC with milliseconds, matching the literal Z in the pattern.
        format.timeZone = TimeZone.getTimeZone("UTC")
        val builder = StringBuilder()
        val uploadTime = format.format(Date(currentTimeMillis))
        // The body is built by string concatenation: events and diagnostics must already be JSON
        // text, and the key is placed between quotes as given.
        builder.append("{\"api_key\":\"" + apiKey + "\",\"client_upload_time\":\"" + uploadTime + "\",\"events\":" + events)
        // options and request_metadata are added only when present, so a null minIdLength or null
        // diagnostics omits the whole object.
        if (minIdLength != null) {
            builder.append(",\"options\":{\"min_id_length\":" + minIdLength + "}")
        }
        if (diagnostics != null) {
            builder.append(",\"request_metadata\":{\"sdk\":" + diagnostics + "}")
        }
        val requestBody = builder.append("}").toString()
        val request = http.Request(serverUrl, requestBody)
        val emptyHeaders = emptyMap<String, List<String>>()
        val logger = secondary as log.Logger

        // The run block turns every failure into a synthetic response: malformed URL 400, failure
        // to open 500, IOException while reading 408, any other exception 500.
        val response: http.Response = run send@{
            val endpoint = try {
                URL(serverUrl)
            } catch (e: MalformedURLException) {
                logger.error("Attempted to use malformed url: " + serverUrl + ", error: " + e.message)
                return@send http.Response(400, null, emptyHeaders, "Malformed URL")
            }
            val connection = try {
                endpoint.openConnection() as HttpURLConnection
            } catch (e: IOException) {
                logger.error("Failed to open connection: " + e.message)
                return@send http.Response(500, null, emptyHeaders, "Connection failed")
            }
            try {
                connection.requestMethod = "POST"
                // 15 s to connect and 20 s to read; timeouts surface as exceptions handled below.
                connection.connectTimeout = 15000
                connection.readTimeout = 20000
                connection.doInput = true
                // Common headers are set first and request headers second, so a request header
                // with the same name replaces the common one.
                for (entry in (http.Request.commonHeaders as Map<*, *>).entries) {
                    connection.setRequestProperty(entry.key as String, entry.value as String)
                }
                for (entry in (request.headers as Map<*, *>).entries) {
                    connection.setRequestProperty(entry.key as String, entry.value as String)
                }
                val payload = request.body
                // doOutput must be set before outputStream is obtained; the payload is sent as
                // UTF-8 bytes.
                connection.doOutput = true
                val charset = Charsets.UTF_8
                val bytes = payload.toByteArray(charset)
                connection.outputStream.write(bytes, 0, bytes.size)
                connection.outputStream.close()
                // Reading responseCode completes the exchange; an IOException here falls to the
                // outer catch and becomes a 500.
                val responseCode = connection.responseCode
                val responseMessage = connection.responseMessage
                var stream: InputStream? = null
                val responseText: String
                try {
                    // inputStreamOf switches to the error stream when the input stream fails, so a
                    // body is still read for error statuses.
                    stream = inputStreamOf(connection)
                    val reader = BufferedReader(InputStreamReader(stream, charset), 8192)
                    responseText = reader.use { it.readText() }
                } catch (e: IOException) {
                    // A read failure after a status was received is reported as 408 whatever that
                    // status was.
                    val timeout = try {
                        logger.error("Failed to read response from server: " + e.message)
                        http.Response(408, null, emptyHeaders, "Request timeout")
                    } catch (inner: Throwable) {
                        stream?.close()
                        throw inner
                    }
                    stream?.close()
                    return@send timeout
                } catch (e: Throwable) {
                    stream?.close()
                    throw e
                }
                stream?.close()
                val headers = LinkedHashMap<String, List<String>>()
                val headerFields = connection.headerFields
                // HttpURLConnection lists the status line under a null key, which is skipped; a
                // null value list becomes empty.
                for ((key, value) in headerFields) {
                    if (key != null) {
                        headers[key] = value ?: emptyList()
                    }
                }
                http.Response(responseCode, responseText, headers, responseMessage)
            } catch (e: Exception) {
                logger.error("Request failed: " + e.javaClass.name + ": " + e.message)
                http.Response(500, null, emptyHeaders, "Request failed: " + e.message)
            } finally {
                // disconnect runs on every path once the connection exists, including the
                // synthetic 408 and 500 responses.
                connection.disconnect()
            }
        }

        // Map the status code onto the matching response type
        val success = http.HttpStatus.SUCCESS
        // Status classes are tested in order: success, bad request, payload too large, too many
        // requests, timeout; anything else becomes a FailedResponse, with each range taken from
        // HttpStatus.
        val successRange = success.range
        val code = response.code
        val result: a6.AnalyticsResponse
        if (code <= successRange.last && successRange.first <= code) {
            result = http.SuccessResponse(success)
        } else {
            val badRequestRange = http.HttpStatus.BAD_REQUEST.range
            val responseText = response.body
            if (code <= badRequestRange.last && badRequestRange.first <= code) {
                // These classes parse the body as JSON; a body that is not JSON throws
                // JSONException, which upload declares.
                result = http.BadRequestResponse(JSONObject(responseText))
            } else {
                val tooLargeRange = http.HttpStatus.PAYLOAD_TOO_LARGE.range
                if (code <= tooLargeRange.last && tooLargeRange.first <= code) {
                    result = http.PayloadTooLargeResponse(JSONObject(responseText))
                } else {
                    val tooManyRange = http.HttpStatus.TOO_MANY_REQUESTS.range
                    if (code <= tooManyRange.last && tooManyRange.first <= code) {
                        result = http.TooManyRequestsResponse(JSONObject(responseText))
                    } else {
                        val timeout = http.HttpStatus.TIMEOUT
                        val timeoutRange = timeout.range
                        if (code <= timeoutRange.last && timeoutRange.first <= code) {
                            result = http.TimeoutResponse(timeout)
                        } else {
                            // Fallback body: empty JSON for a null or empty body, the parsed
                            // object when it is JSON, otherwise {"error": text}, e.g. a plain
                            // "oops" becomes {"error":"oops"}.
                            var json = JSONObject()
                            if (responseText != null && responseText.length != 0) {
                                try {
                                    json = JSONObject(responseText)
                                } catch (e: Exception) {
                                    json.put("error", responseText)
                                }
                            }
                            result = http.FailedResponse(json)
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * getInputStream throws for error statuses and the error stream is returned instead; that
     * stream can be null when the server sent no body.
     */
    fun inputStreamOf(connection: HttpURLConnection): InputStream {
        try {
            return connection.inputStream
        } catch (e: IOException) {
            (secondary as log.Logger).warn("Failed to get input stream, falling back to error stream: " + e.message)
            return connection.errorStream
        }
    }

    // === Plugin timeline ===

    fun applyPlugins(type: timeline.PluginType, event: model.BaseEvent?): model.BaseEvent? {
        // primary is the type-to-mediator map built by the mode 28 constructor.
        val mediator = (primary as Map<*, *>)[type] as timeline.Mediator?
        var current = event
        // A null event is returned as is, while a type with no mediator yields null.
        if (current != null) {
            if (mediator != null) {
                // CopyOnWriteArrayList iterates a snapshot, so plugins added or removed during the
                // loop do not affect this pass.
                for (plugin in mediator.plugins as CopyOnWriteArrayList<timeline.Plugin>) {
                    if (current != null) {
                        // A destination takes its own path: if enabled, the event runs through its
                        // timeline's Before and Enrichment plugins and the result goes to process;
                        // the outer event is not replaced, so later plugins see the same input.
                        if (plugin is destination.DestinationPlugin) {
                            try {
                                val owner = plugin.timeline
                                if (!plugin.enabled) {
                                    continue
                                }
                                val beforeResult = owner.applyPlugins(timeline.PluginType.Before, current)
                                val enriched = owner.applyPlugins(timeline.PluginType.Enrichment, beforeResult)
                                if (enriched != null) {
                                    plugin.process(enriched)
                                }
                                continue
                            } catch (e: Exception) {
                                // An exception from one destination is printed and the loop moves
                                // on to the next plugin.
                                e.printStackTrace()
                                continue
                            }
                        }
                        if (plugin is destination.DestinationPlugin) {
                            current = null
                            continue
                        }
                        // Other plugins transform the event in sequence; once one returns null,
                        // the remaining plugins are skipped and null is returned.
                        current = plugin.execute(current)
                    }
                }
                return current
            }
            return null
        }
        return current
    }

    // === Misc ===

    fun availabilityFor(context: Context, client: g.ApiClient): Int {
        g.Checks.checkNotNull(context)
        g.Checks.checkNotNull(client)
        // minApkVersion is the cache key, and -1 marks a missing entry.
        val minVersion = client.minApkVersion()
        val cache = primary as SparseIntArray
        // The lookup and the compute step lock separately, so two threads may compute the same
        // version and the later put overwrites the earlier one.
        val cached = synchronized(cache) {
            cache.get(minVersion, -1)
        }
        if (cached != -1) {
            return cached
        }
        val results = primary as SparseIntArray
        synchronized(results) {
            var result = 0
            var index = 0
            // A higher version that is already available means this one is too
            while (true) {
                // Example: cache {20: 0} with minVersion 15 gives 0 without asking, while cache
                // {10: 0} falls through to isAvailable; only keys above minVersion whose value is
                // 0 count.
                if (index >= results.size()) {
                    result = -1
                    break
                }
                val key = results.keyAt(index)
                if (key > minVersion && results.get(key) == 0) {
                    break
                }
                index++
            }
            if (result == -1) {
                result = (secondary as d.ApiAvailability).isAvailable(context, minVersion)
            }
            // Every result, computed or inferred, is cached for this version, non-zero results
            // included.
            results.put(minVersion, result)
            return result
        }
    }

    fun stringResource(name: String): String? {
        val packageName = secondary as String
        val resources = primary as Resources
        val identifier = resources.getIdentifier(name, "string", packageName)
        // getIdentifier returns 0 for an unknown name, reported here as null.
        if (identifier == 0) {
            return null
        }
        return resources.getString(identifier)
    }

    fun createMarker() {
        val markerName = primary as String
        try {
            val store = secondary as o0.ReportStore
            // Creates an empty file named by primary in the store's files directory; createNewFile
            // returns false without error when the file exists, so repeating the call changes
            // nothing.
            File(store.filesDir as File, markerName).createNewFile()
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", "Error creating marker: $markerName", e)
        }
    }

    fun addField(value: Any?, name: String) {
        val length = name.length
        val text = value.toString()
        val length1 = text.length
        // The builder is sized to name, "=" and text exactly; a null value is written as "null",
        // and a value "x" with name "id" adds "id=x".
        val entry = StringBuilder(length + 1 + length1).append(name).append("=").append(text).toString()
        (primary as ArrayList<String>).add(entry)
    }

    /**
     * The name-to-class map is built once: secondary starts null in the generic constructor, and
     * the result, even an empty map, is stored there so the metadata is not read again.
     */
    fun backendFactory(name: String): CctBackendFactory? {
        if (secondary as Map<*, *>? == null) {
            val context = primary as Context
            var bundle: BaseBundle?
            try {
                val packageManager = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    bundle = null
                } else {
                    val serviceInfo = packageManager.getServiceInfo(
                        ComponentName(context, TransportBackendDiscovery::class.java), 128
                    )
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        bundle = null
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                bundle = null
            }
            val backends: Map<*, *>
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.")
                backends = Collections.EMPTY_MAP
            } else {
                val found = HashMap<String, String>()
                // Only String values under keys starting with "backend:" count; each
                // comma-separated, trimmed name maps to the key without that 8-character prefix.
                // Example: "backend:p.Factory" = "cct, x" maps both cct and x to p.Factory, and a
                // later key repeating a name overwrites it.
                for (key in bundle.keySet()) {
                    val value = bundle.get(key)
                    if (value is String && key.startsWith("backend:")) {
                        val parts = value.split(",")
                        for (part in parts) {
                            val trimmed = part.trim()
                            if (!trimmed.isEmpty()) {
                                found[trimmed] = key.substring(8)
                            }
                        }
                    }
                }
                backends = found
            }
            secondary = backends
        }
        // An unknown name returns null before any reflection.
        val className = (secondary as Map<*, *>)[name] as String? ?: return null
        try {
            // The class needs an accessible no-argument constructor; each caught reflection
            // failure is logged and gives null.
            return Class.forName(className).asSubclass(CctBackendFactory::class.java)
                .getDeclaredConstructor().newInstance()
        } catch (e: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $className is not found.", e)
        } catch (e: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        } catch (e: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        }
        return null
    }

    override fun toString(): String {
        when (mode) {
            2 -> {
                // Mode 2 output looks like Owner{a=1, b=2}: the owner's simple class name, then
                // the addField entries in insertion order joined by ", ".
                val sb = StringBuilder(100)
                sb.append(secondary!!.javaClass.simpleName)
                sb.append('{')
                val list = primary as ArrayList<*>
                val size = list.size
                for (i in 0 until size) {
                    sb.append(list[i] as String)
                    if (i < size - 1) {
                        sb.append(", ")
                    }
                }
                return sb.append('}').toString()
            }
            else -> return super.toString()
        }
    }
}
