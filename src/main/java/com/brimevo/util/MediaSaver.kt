/*
 * Downloads a page's media with the caller's request headers into the app's files directory. The
 * outcome is returned as a SaveResult rather than thrown.
 */
package com.brimevo.util

import android.content.Context
import android.os.Environment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Saves media that a page offers (images, videos, downloads) into the app's storage. */
object MediaSaver {
    sealed class SaveResult {
        data class Success(val path: String) : SaveResult()
        data class Error(val message: String) : SaveResult()
    }

    /** Fetches [url] with [headers] into [directory] (Downloads by default) of the app's external files, as [filename]. */
    suspend fun saveFromUrlWithHeaders(
        context: Context,
        url: String,
        filename: String,
        headers: Map<String, String> = emptyMap(),
        directory: String = Environment.DIRECTORY_DOWNLOADS
    ): SaveResult = withContext(Dispatchers.IO) {
        try {
            // When external storage is unavailable, the same directory name is used under internal
            // files instead.
            val dir = (context.getExternalFilesDir(directory) ?: File(context.filesDir, directory)).apply { mkdirs() }
            // Only the last path segment of the name is kept, and a blank one becomes "download".
            val file = File(dir, filename.substringAfterLast('/').ifBlank { "download" })
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
                // Returning from inside the try still runs the finally block, so the connection is
                // closed on error replies too.
                if (connection.responseCode !in 200..299) return@withContext SaveResult.Error("HTTP ${connection.responseCode}")
                connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
            } finally {
                connection.disconnect()
            }
            SaveResult.Success(file.absolutePath)
        } catch (e: Exception) {
            SaveResult.Error(e.message ?: e.javaClass.simpleName)
        }
    }
}
