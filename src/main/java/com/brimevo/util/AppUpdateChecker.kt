/*
 * Checks a configurable server for a newer release. checkUpdate reads the URL from preferences,
 * fetches the JSON on the IO dispatcher and compares its versionName with the current version
 * using compareVersions. Every failure is returned inside the Result rather than thrown: a missing
 * URL, a non-2xx reply, bad JSON or a missing versionName.
 */
package com.brimevo.util

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Asks the update URL (the `update_url` setting in the `app_update` preferences) for the latest version. The
 * server answers JSON: {"versionName": "1.9.6", "releaseNotes": "...", "downloadUrl": "https://..."}.
 */
object AppUpdateChecker {
    /**
     * The preferences file and key that getUpdateUrl reads; whatever stores the update URL has to
     * write under these same names.
     */
    const val PREFS_NAME = "app_update"
    const val KEY_UPDATE_URL = "update_url"

    data class UpdateInfo(
        val versionName: String,
        val releaseNotes: String,
        val downloadUrl: String,
        val hasUpdate: Boolean,
    )

    fun getUpdateUrl(context: Context): String? =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_UPDATE_URL, null)

    /**
     * runCatching turns every exception inside into a failed Result, so callers check the Result
     * instead of catching.
     */
    suspend fun checkUpdate(context: Context, currentVersion: String): Result<UpdateInfo> = withContext(Dispatchers.IO) {
        runCatching {
            val updateUrl = getUpdateUrl(context)
            if (updateUrl.isNullOrBlank()) throw IOException("No update URL is set")
            val connection = URL(updateUrl).openConnection() as HttpURLConnection
            val json = try {
                connection.connectTimeout = 15_000
                connection.readTimeout = 15_000
                // Any status outside 200..299 fails the check with the code in the message.
                if (connection.responseCode !in 200..299) throw IOException("HTTP ${connection.responseCode}")
                JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
            } finally {
                connection.disconnect()
            }
            // versionName is required and a missing one throws, failing the Result. releaseNotes
            // and downloadUrl fall back to empty strings.
            val latest = json.getString("versionName")
            UpdateInfo(
                versionName = latest,
                releaseNotes = json.optString("releaseNotes"),
                downloadUrl = json.optString("downloadUrl"),
                hasUpdate = compareVersions(latest, currentVersion) > 0,
            )
        }
    }

    /** Compares dotted versions part by part as numbers ("v1.10.0" > "1.9.5"); a missing part counts as 0. */
    fun compareVersions(a: String, b: String): Int {
        // For example, "v1.10.0" against "1.9.5" gives [1,10,0] and [1,9,5], and the second part
        // decides, 10 > 9. "1.2" against "1.2.0" pads with 0 and returns 0.
        val left = versionParts(a)
        val right = versionParts(b)
        for (i in 0 until maxOf(left.size, right.size)) {
            val diff = left.getOrElse(i) { 0 }.compareTo(right.getOrElse(i) { 0 })
            if (diff != 0) return diff
        }
        return 0
    }

    /**
     * Each part keeps only its leading digits, so "2-beta" reads as 2, and a part with no leading
     * digit, such as "rc1", reads as 0.
     */
    private fun versionParts(version: String) =
        version.trim().removePrefix("v").split('.').map { part -> part.takeWhile { it.isDigit() }.toIntOrNull() ?: 0 }
}
