/*
 * Configures the preview WebView and serves pages from local files. setupWebView applies the
 * settings and installs LocalFileWebViewClient, which answers requests under LOCAL_ORIGIN and
 * reports page start and finish. It also installs a chrome client that forwards load progress and
 * turns console messages into ConsoleLogEntry values. Callers receive every event through the four
 * callbacks they pass in.
 */
package com.brimevo.ui.htmlpreview

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.ByteArrayInputStream
import java.io.File
import java.net.URLConnection

/**
 * WebView levels other than error, warning and debug, such as TIP, all map to LOG.
 */
enum class ConsoleLevel { LOG, DEBUG, WARNING, ERROR }

/**
 * timestamp is the time the app received the message, in epoch milliseconds; line is the line
 * number the WebView reported.
 */
data class ConsoleLogEntry(
    val level: ConsoleLevel,
    val message: String,
    val source: String,
    val line: Int,
    val timestamp: Long
)

/** The made-up origin that the preview loads pages under; its paths are absolute paths of local files. */
internal const val LOCAL_ORIGIN = "https://localhost/__local__/"

/** Settings, the client that serves [LOCAL_ORIGIN] from local files, and the chrome client that reports progress and console messages. */
internal fun setupWebView(
    webView: WebView,
    onProgressChanged: (Int) -> Unit,
    onUrlChanged: (String) -> Unit,
    onPageFinished: () -> Unit,
    onConsoleMessage: (ConsoleLogEntry) -> Unit
) {
    webView.settings.apply {
        // JavaScript and DOM storage are on, so previewed pages can run scripts and use
        // localStorage.
        javaScriptEnabled = true
        domStorageEnabled = true
        allowFileAccess = true
        allowContentAccess = true
        // Always allowing mixed content lets pages under the https origin load plain http
        // resources.
        mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
    }
    webView.webViewClient = LocalFileWebViewClient(onUrlChanged, onPageFinished)
    webView.webChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) = onProgressChanged(newProgress)

        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            val level = when (consoleMessage.messageLevel()) {
                ConsoleMessage.MessageLevel.ERROR -> ConsoleLevel.ERROR
                ConsoleMessage.MessageLevel.WARNING -> ConsoleLevel.WARNING
                ConsoleMessage.MessageLevel.DEBUG -> ConsoleLevel.DEBUG
                else -> ConsoleLevel.LOG
            }
            // A null sourceId is stored as empty text.
            onConsoleMessage(
                ConsoleLogEntry(level, consoleMessage.message(), consoleMessage.sourceId() ?: "",
                    consoleMessage.lineNumber(), System.currentTimeMillis())
            )
            // Returning true marks the message as handled by this client.
            return true
        }
    }
}

internal class LocalFileWebViewClient(
    private val onUrlChanged: (String) -> Unit,
    private val onPageFinished: () -> Unit
) : WebViewClient() {
    /**
     * Called for each request on a WebView background thread. A null result lets the WebView fetch
     * the URL itself.
     */
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
        serveLocalFile(request.url.toString())

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) = onUrlChanged(url)

    override fun onPageFinished(view: WebView, url: String) = onPageFinished()

    /**
     * A URL under [LOCAL_ORIGIN] is answered with the file at its path (404 when there is none);
     * any other URL goes to the network as usual.
     */
    fun serveLocalFile(url: String): WebResourceResponse? {
        // Any URL outside the origin returns null at once.
        if (!url.startsWith(LOCAL_ORIGIN)) return null
        val path = Uri.decode(url.removePrefix(LOCAL_ORIGIN).substringBefore('?').substringBefore('#'))
        // Exactly one leading slash is forced, giving the absolute path "/data/site/a b.css".
        val file = File("/" + path.trimStart('/'))
        // Directories and missing paths get an empty 404 response.
        if (!file.isFile) {
            return WebResourceResponse("text/plain", "UTF-8", 404, "Not Found", emptyMap(), ByteArrayInputStream(ByteArray(0)))
        }
        // Types a page needs are fixed here. Other types use the JDK's guess from the file name,
        // then application/octet-stream.
        val mimeType = when (file.extension.lowercase()) {
            "js", "mjs" -> "application/javascript"
            "css" -> "text/css"
            "json" -> "application/json"
            "svg" -> "image/svg+xml"
            else -> URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
        }
        // This constructor gives status 200, and every file is labelled UTF-8.
        return WebResourceResponse(mimeType, "UTF-8", file.inputStream())
    }
}
