/*
 * Deletes migrated SharedPreferences keys, or clears the whole file when no keys are given, and
 * deletes the file once nothing is left in it; runAction simply runs a suspend action.
 */
package app.datastore

import app.reflect.MigrationParams
import app.reflect.PreferenceDeleter

suspend fun runAction(action: SuspendAction) = action.execute()

internal suspend fun deletePreferences(params: MigrationParams): Unit? {
    val shPrefs = params.prefs.value.edit()
    val keys = params.keys

    if (keys == null) {
        shPrefs.clear()
    } else {
        keys.forEach(shPrefs::remove)
    }

    when {
        // commit writes synchronously; on success the key list is emptied and Unit returned, while
        // on failure null is returned and the keys stay.
        shPrefs.commit() -> {
            if (params.prefs.value.all.isEmpty()) {
                params.context?.let { context ->
                    PreferenceDeleter.delete(context, params.name)
                }
            }

            keys?.clear()

            return Unit
        }
        else -> {
            io.flutter.plugin.editing.OooOOOO_2.Nul("Unable to delete migrated keys from SharedPreferences.")
            return null
        }
    }
}
