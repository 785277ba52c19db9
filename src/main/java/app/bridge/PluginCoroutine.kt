/*
 * Top-level suspend functions carry work between background coroutines and their callers.
 * loadBatch and fetchJson do network or fetch work and report the outcome, loadBatch by posting a
 * DispatchTask to the activity's UI thread and fetchJson through caller callbacks. dispatchReply
 * runs a named handler once, then removes it from the registry. loadView runs a loader on a looper
 * thread, and storeAppInfo waits on setup state before it writes preferences.
 */
package app.bridge

import android.os.Looper
import android.view.View
import com.pyshivam.geergit.MainActivity
import dispatch.DispatchTask
import app.datastore.JsonCallback
import app.datastore.ErrorCallback
import app.session2.UrlHolder
import app.signal.MethodChannelHolder
import app.share.internal.ChannelResult
import app.editing.PreferenceKeys
import app.editing.PreferenceWriter
import app.batch.PageFetcher
import app.batch.ViewLoader
import app.batch.ViewLoadResult
import app.setup.SetupState
import app.share.internal.Reply
import app.share.internal.ErrorSink
import app.share.internal.AppInfoSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import r3.OooOO0_2
import java.io.BufferedReader
import java.io.InputStreamReader
import javax.net.ssl.HttpsURLConnection

suspend fun loadBatch(sections: List<Any>, names: List<Any>, activity: MainActivity, reply: ChannelResult) {
    try {
        val json = PageFetcher.fetchSource(sections, names)
        // The fetched JSON is posted with code 4 and any exception with code 5, so both outcomes
        // reach the reply through runOnUiThread.
        val dispatch = DispatchTask(reply, json, 4)
        activity.runOnUiThread(dispatch)
    } catch (error: Exception) {
        val dispatch = DispatchTask(reply, error, 5)
        activity.runOnUiThread(dispatch)
    }
}

// JSON GET with headers; reports the parsed body or an error message
suspend fun fetchJson(
    url: UrlHolder,
    headers: Map<String, String>,
    onSuccess: JsonCallback,
    onError: ErrorCallback
) {
    try {
        val connection = url.endpoint.openConnection() as HttpsURLConnection
        connection.requestMethod = "GET"
        connection.setRequestProperty("Accept", "application/json")
        // Caller headers are applied after the default, so a caller-supplied Accept replaces it.
        for ((k, v) in headers) connection.setRequestProperty(k, v)

        val status = connection.responseCode
        // Only exactly 200 counts as success; a 204 or other 2xx is reported as an error and no
        // body is read.
        if (status != 200) {
            onError("Bad response code: $status")
            return
        }

        // Read the whole body before parsing it
        val stream = connection.inputStream
        val reader = BufferedReader(InputStreamReader(stream))
        val raw = StringBuilder()
        try {
            var line = reader.readLine()
            // readLine drops line terminators, so lines are concatenated with no newline between
            // them.
            while (line != null) {
                raw.append(line)
                line = reader.readLine()
            }
        } finally {
            reader.close()
            stream.close()
        }

        // A body that is not a JSON object makes JSONObject throw, which the catch below routes to
        // onError instead of onSuccess.
        onSuccess(JSONObject(raw.toString()))
    } catch (error: Exception) {
        // Falls back to toString when the exception has no message, so onError gets a non-null
        // string.
        onError(error.message ?: error.toString())
    }
}

// Invokes and removes the handler stored under name; does nothing when none is stored
suspend fun dispatchReply(holder: MethodChannelHolder, name: String, reply: Reply, code: Int, message: String) {
    val handler = holder.registry.handlers[name] ?: return
    handler(reply, code, message)
    // The entry is removed only after the handler returns; if the handler throws, the entry stays
    // registered.
    holder.registry.handlers.remove(name)
}

// Loads inline on the view's looper thread, otherwise on the main dispatcher; null when no looper is available
suspend fun loadView(
    view: View,
    sink: OooOO0_2,
    items: List<Any>,
    errors: ErrorSink
): ViewLoadResult? {
    // A view with no handler, such as one not attached to a window, falls back to the main looper.
    val viewLooper = view.handler?.looper ?: Looper.getMainLooper()
    if (viewLooper == null) {
        errors.reportError("Unable to get main looper")
        return null
    }

    // Running inline when already on the looper's thread avoids a dispatch; otherwise withContext
    // suspends until the load finishes and returns its result.
    return if (viewLooper.thread == Thread.currentThread()) {
        ViewLoader.load(view, sink, items, errors)
    } else {
        withContext(Dispatchers.Main) {
            ViewLoader.load(view, sink, items, errors)
        }
    }
}

suspend fun storeAppInfo(info: AppInfoSource, writer: PreferenceWriter, version: String, build: String) {
    // Wait until setup has finished before writing version and build
    (info.state as SetupState).ready.nUl()

    // The two writes happen in this order, only after the readiness wait above returns.
    writer.put(PreferenceKeys.APP_VERSION, version)
    writer.put(PreferenceKeys.APP_BUILD, build)
}
