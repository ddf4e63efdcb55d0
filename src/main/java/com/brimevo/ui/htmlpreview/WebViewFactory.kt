/*
 * Creates the preview WebView, publishes it into shared state, and routes its progress, URL,
 * finish and console callbacks into the factory's MutableState fields. Content comes from the file
 * when a path is given, otherwise from the inline HTML string, and nothing is loaded when both are
 * null.
 */
package com.brimevo.ui.htmlpreview

import android.content.Context
import android.webkit.WebView

import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleCoroutineScope

import com.brimevo.core.webview.DownloadBridge

import java.io.File

internal class WebViewFactory(
    private val lifecycleScope: LifecycleCoroutineScope?,
    private val filePath: String?,
    private val htmlContent: String?,
    private val webView: MutableState<WebView?>,
    val loadProgress: MutableState<Int>,
    val isLoading: MutableState<Boolean>,
    val currentUrl: MutableState<String>,
    val consoleMessages: MutableState<List<ConsoleLogEntry>>
) : (Context) -> WebView
{
    override fun invoke(ctx: Context): WebView {
        return WebView(ctx).also { wv ->
            webView.value = wv
            wv.setBackgroundColor(android.graphics.Color.WHITE)

            if (lifecycleScope != null) {
                // The download bridge is exposed to page scripts only when a lifecycle scope
                // exists.
                wv.addJavascriptInterface(DownloadBridge(ctx, lifecycleScope), "AndroidDownload")
            }

            setupWebView(
                webView = wv,
                onProgressChanged = createProgressListener(),
                onUrlChanged = createUrlListener(),
                onPageFinished = createPageFinishedListener(),
                onConsoleMessage = createConsoleEntryListener()
            )

            if (filePath != null) {
                val file = File(filePath)
                // For /a/b/page.html the base URL becomes LOCAL_ORIGIN followed by /a/b/, so
                // relative links resolve beside the file. A file with no parent gives LOCAL_ORIGIN
                // followed by /.
                val fileDir = file.parentFile?.absolutePath ?: ""
                val baseUrl = "$LOCAL_ORIGIN$fileDir/"
                wv.loadDataWithBaseURL(baseUrl, file.readText(), "text/html", "UTF-8", null)
            } else if (htmlContent != null) {
                wv.loadDataWithBaseURL(LOCAL_ORIGIN, htmlContent, "text/html", "UTF-8", null)
            }
        }
    }

}
