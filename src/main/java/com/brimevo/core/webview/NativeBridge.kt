/*
 * Two objects that the page's JavaScript calls into. Each call arrives on a WebView background
 * thread, not the main one. Any runnable for the user is posted to the main Looper through
 * mainHandler, and the saving runs as a coroutine on the shared scope. DownloadBridge forwards its
 * calls to a private NativeBridge of its own.
 */
package com.brimevo.core.webview

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.brimevo.util.MediaSaver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The page's "NativeBridge": saves images and downloads into app storage and opens links outside. */
class NativeBridge(val context: Context, private val scope: CoroutineScope) {
    /**
     * Carries runnables to the main thread, because the bridge methods themselves never run there.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun saveImageToGallery(url: String) {
        mainHandler.post(NativeBridgeSaveImageToGalleryToast(this))
        val filename = url.substringAfterLast('/').substringBefore('?').ifBlank { "image_${System.currentTimeMillis()}.jpg" }
        scope.launch {
            val result = MediaSaver.saveFromUrlWithHeaders(context, url, filename, directory = Environment.DIRECTORY_PICTURES)
            mainHandler.post(NativeBridgeSaveResultToast(result, this@NativeBridge, filename))
        }
    }

    @JavascriptInterface
    fun downloadVideo(url: String, filename: String) {
        mainHandler.post(NativeBridgeDownloadVideoStartToast(this, filename))
        scope.launch {
            // A thrown failure becomes null here, and null picks the failure runnable below
            // instead of the result runnable.
            val result = runCatching { MediaSaver.saveFromUrlWithHeaders(context, url, filename) }.getOrNull()
            mainHandler.post(if (result == null) NativeBridgeDownloadVideoFailedToast(this@NativeBridge) else NativeBridgeSaveResultToast(result, this@NativeBridge, filename))
        }
    }

    @JavascriptInterface
    fun downloadWithHeaders(url: String, filename: String, headersJson: String) {
        scope.launch { NativeBridgeDownloadWithHeaders(this@NativeBridge, headersJson, url, filename).run() }
    }

    @JavascriptInterface
    fun openUrl(url: String) {
        mainHandler.post(NativeBridgeOpenUrl(url, this))
    }
}

/** The page's "AndroidDownload": downloads a file into the app's Downloads, as NativeBridge does. */
class DownloadBridge(context: Context, scope: CoroutineScope) {
    private val bridge = NativeBridge(context, scope)

    @JavascriptInterface
    fun download(url: String, filename: String) = bridge.downloadVideo(url, filename)

    @JavascriptInterface
    fun downloadWithHeaders(url: String, filename: String, headersJson: String) = bridge.downloadWithHeaders(url, filename, headersJson)
}
